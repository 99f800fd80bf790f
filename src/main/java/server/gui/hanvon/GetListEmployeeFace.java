/*
 * Lets the operator pick one face device, load its employee ID list into a checkbox table, then
 * fetch or delete the checked employees one at a time. Button clicks go through CommandAction,
 * which sends requests through a new DeviceHostControl created with this panel as its listener.
 * Each reply comes back in notyfyEndofProcess, which fills the table and starts the next request.
 * Fetch and delete share stepProcess, indexId, listEmployeeSelected, currentDevice and
 * deviceManage: step 1 gathers the checked IDs, step 2 sends the request for the ID at indexId,
 * and step 3 closes the device session. listEmployeeAll maps an ID to its shown row, so each reply
 * lands in the right row.
 */
package server.gui.hanvon;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import nida.vf1000.control.DeviceHostControl;
import nida.vf1000.infor.JsonEmployeeInfo;
import nida.vf1000.infor.ProcessInfo;
import nida.vf1000.listerner.DeviceProcessListerner;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.base.SQLiteManager;
import server.data.EmployeeFaceDB;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.hanvon.FaceDeviceInfor;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.CellIndependentTableModel;
import server.utility.gui.JCheckboxCellEditor;
import server.utility.gui.JCheckboxCellRenderExtends;
import server.utillty.util.ColorUtil;

import utility.borderUI.ShadowBorder;
import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.table.CheckBoxHeader;

public class GetListEmployeeFace extends JPanel implements ItemListener,DeviceProcessListerner {

	/**
	 * Gson target for one entry of the device's employee list. The JSON key "Last Updated" fills
	 * last_Updated, and the key fid fills fid.
	 */
	class EmpListVF1000 implements Comparable<EmpListVF1000> {

		public String fid;
		@SerializedName("Last Updated")
		public String last_Updated;

		public EmpListVF1000() {
			super();
		}

		public EmpListVF1000(String id, String last_Updated) {
			super();
			this.fid = id;
			this.last_Updated = last_Updated;
		}

		public String getFid() {
			return fid;
		}

		public void setFid(String fid) {
			this.fid = fid;
		}

		public String getLast_Updated() {
			return last_Updated;
		}

		public void setLast_Updated(String last_Updated) {
			this.last_Updated = last_Updated;
		}

		/**
		 * Compares fid as plain strings, so "10" sorts before "9". When either fid is null, the
		 * two entries count as equal.
		 */
		@Override
		public int compareTo(EmpListVF1000 emp) {
			if ((this.getFid() != null) && (emp.getFid() != null))
				return this.getFid().compareTo(emp.getFid());
			else
				return 0;
		}

	}

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;

	private JFrame frame = null;
	private SQLiteManager sqlManager = null;

	private JDialog dlgConfirm = null;

	private JPanel detailPanel = null;
	private JPanel resultPanel = null;

	private JPanel idTablePanel = null;

	private ButtonCenter btListEmployee = null;
	private ButtonCenter btGetEmployee = null;
	private ButtonCenter btDeleteEmployee = null;

	private JTextFieldBorder filterText = null;

	/**
	 * Column order used by every row array: 0 checkbox, 1 ID, 2 last update, 3 result. The
	 * table_col_ constants below must match these positions.
	 */
	private String[] columnNameTable = { "", "ID", "Last Update", "Result" };
	public final static int table_col_id = 1;
	public final static int table_col_lastupdate = 2;
	public final static int table_col_result = 3;
	public final static int table_col_checkSelected = 0;

	/**
	 * Column indexes handed to the table model with the column names; it holds only the checkbox
	 * column.
	 */
	private int[] colEdit = { 0 };

	private Object[][] dataResult = {};
	private DefaultTableModel modelReport = null;
	/**
	 * Built on modelReport, but only set on the table by newFilter, so the table has no row sorter
	 * until the find text first changes.
	 */
	private TableRowSorter<DefaultTableModel> sorter;

	private CellIndependentTable table = null;
	private CheckBoxHeader chkHeader = null;
	private ItemListener MyitemLis = null;

	private ArrayList<FaceDeviceInfor> deviceArray = null;
	private ArrayList<EmpListVF1000> listEmployee = null;

	/**
	 * IDs that were checked when a fetch or delete batch started, in shown-row order; indexId
	 * points at the one whose reply is awaited.
	 */
	private ArrayList<String> listEmployeeSelected = new ArrayList<>();
	/**
	 * IDs of the shown rows in row order; indexOf on this list gives the view row of an ID.
	 */
	private ArrayList<String> listEmployeeAll = new ArrayList<>();

	private FaceDeviceInfor currentDevice = null;
	/**
	 * Replaced by a new instance at the start of each list, fetch or delete run; closeProcess is
	 * called on it when that run ends.
	 */
	private DeviceHostControl deviceManage;

	private int port = 0;
	/**
	 * Used for each single-employee fetch or delete request; the list request passes 30000
	 * instead.
	 */
	private int timeout = 5000;
	
	private int indexId = 0;
	/**
	 * 1 gathers the checked IDs, 2 sends the request for indexId, 3 closes the session; any other
	 * value makes the step methods do nothing.
	 */
	private int stepProcess = 0;
	
	private Logger log = null;
	

	/**
	 * The fields must be set before CreateBody runs, because building the table reads command and
	 * the buttons register with guiCenter.
	 */
	public GetListEmployeeFace(GuiCenter guiCenter, FileIOManager fileIO, String Command) {

		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = Command;
		this.frame = guiCenter.getFrame();
		this.sqlManager = guiCenter.getSqLite();

		this.port = this.fileIO.getHanvonPortCommunicate();
		
		this.log = LogManager.getLogger(this.getClass().getName());

		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	//
	// Creating GUI
	//

	private JComponent CreateBody() {

		final String menuTitle = LabelUtil.menuDownloadIDTable;
		final String menuDetail = LabelUtil.lb_select_face_emp + menuTitle;

		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("user-upload.png", menuTitle, FontUtil.angsaBOLD14, menuDetail,
				FontUtil.serifNomal11), BorderLayout.CENTER);

		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);

		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder, null, 10,
				"close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);

		return panelBody;
	}

	private JComponent CreateDetails() {
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);

		detailPanel = CreateIDTable();

		// Wraps the table panel, built by CreateIDTable, in a shadow border.
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return resultPanel;
	}

	private JComponent CreateButton() {

		// All three buttons share CommandAction, which tells them apart by event source, not by
		// the names set here.
		btListEmployee = new ButtonCenter("Get List Employee", FontUtil.angsaNormal11);
		btListEmployee.setName("Get List Employee");
		btListEmployee.addActionListener(CommandAction);

		btGetEmployee = new ButtonCenter("Get Employee", FontUtil.angsaNormal11);
		btGetEmployee.setName("Get Employee");
		btGetEmployee.addActionListener(CommandAction);

		btDeleteEmployee = new ButtonCenter("Delete Employee", FontUtil.angsaNormal11);
		btDeleteEmployee.setName("Delete Employee");
		btDeleteEmployee.addActionListener(CommandAction);

		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btListEmployee);
		buttonPanel.add(btGetEmployee);
		buttonPanel.add(btDeleteEmployee);

		SpringUtilities.makeGridButton(buttonPanel, 1, 3, 100, 5, 5, 0, 10, 15, 25, 150);

		Component[] compArray = { btListEmployee, btGetEmployee ,btDeleteEmployee};
		guiCenter.RegisterMouseListener(compArray);

		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);

		return panelButton;
	}

	private JPanel CreateIDTable() {

		// The header checkbox is given this panel, whose itemStateChanged ticks or clears every
		// shown row.
		chkHeader = new CheckBoxHeader(this, true, 0);

		modelReport = new CellIndependentTableModel(dataResult, columnNameTable, colEdit);
		table = new CellIndependentTable(modelReport);

		table.initColumnSizes(command, columnNameTable.length);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getTableHeader().setReorderingAllowed(false);
		// With auto-create off, a model structure change does not rebuild the columns, so the
		// header renderer, editor and renderer set on column 0 below stay in place.
		table.setAutoCreateColumnsFromModel(false);
		table.setRowSelectionAllowed(false);

		sorter = new TableRowSorter<>(modelReport);

		TableColumn columnEmp = table.getColumnModel().getColumn(table_col_checkSelected);

		columnEmp.setHeaderRenderer(chkHeader);
		// Use the CheckBox editor
		columnEmp.setCellEditor(new JCheckboxCellEditor());

		// column holds CheckBox data, so use the CheckBox rendered
		columnEmp.setCellRenderer(new JCheckboxCellRenderExtends());

		JScrollPane scrollTable = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));
		scrollTable.setBackground(this.getBackground());

		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(CreateFillter(), BorderLayout.NORTH);
		panelBody.add(scrollTable, BorderLayout.CENTER);

		return panelBody;
	}

	private JComponent CreateFillter() {

		filterText = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);

		// Every insert, removal or attribute change in the find field reruns newFilter, so the
		// table narrows as the user types.
		filterText.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				newFilter();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				newFilter();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				newFilter();
			}
		});

		JLabel label = new JLabel(LabelUtil.lb_search_desc);
		label.setFont(FontUtil.angsaNormal11);
		label.setForeground(Color.BLUE);

		JPanel panelBody = new JPanel(new SpringLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(new MyLabelUI("Find:"));
		panelBody.add(filterText);
		panelBody.add(label);

		SpringUtilities.makeCompactGridSouthDifXcolLast(panelBody, 1, 3, 25, 5, 10, 5, 0, 150, 20, 375);
		return panelBody;

	}

	private void newFilter() {
		// If current expression doesn't parse, don't update.
		try {
			// Matches anywhere in the ID or last update, in any letter case. Typing "12" keeps
			// rows whose ID is "1234" or "5120". Empty text leaves "(?i)", which matches every
			// row.
			RowFilter<Object, Object> rfFirst = RowFilter.regexFilter("(?i)" + filterText.getText().trim(), table_col_id, table_col_lastupdate);
			sorter.setRowFilter(rfFirst);
			table.setRowSorter(sorter);

			// Rebuilt from the rows now shown, so an index found in this list is the same view row
			// that table.setValueAt expects.
			listEmployeeAll.clear();

			for (int i = 0; i < table.getRowCount(); i++) {
				listEmployeeAll.add((String) table.getValueAt(i, table_col_id));
			}

		} catch (PatternSyntaxException e) {

			// An unfinished pattern such as "[" keeps the previous filter and the previous
			// listEmployeeAll.
			return;
		}

	}

	
	
	/**
	 * Accepts two reply shapes: an array of objects with fid and "Last Updated", or a plain array
	 * of ID strings. If the fallback parse also fails, the exception leaves this method.
	 */
	private void showListEmployeeReportTable(String resultString) {

		try {
			EmpListVF1000[] empList = new Gson().fromJson(resultString, EmpListVF1000[].class);

			listEmployee = new ArrayList<>(empList.length);
			for (EmpListVF1000 empid : empList) {
				listEmployee.add(empid);
			}

		} catch (Exception e) {
			// For example, ["7","3"] becomes two entries whose last update is a single space.
			String[] empListNoUpdate = new Gson().fromJson(resultString, String[].class);
			EmpListVF1000[] empList = new EmpListVF1000[empListNoUpdate.length];

			listEmployee = new ArrayList<>(empList.length);
			for (String empid : empListNoUpdate) {
				EmpListVF1000 emp = new EmpListVF1000(empid, " ");
				listEmployee.add(emp);
			}

		}
		
		// Rebuilt in the same sorted order as the rows added below; newFilter then replaces it.
		listEmployeeAll = new ArrayList<>(listEmployee.size());
		// Sorting before the rows are added gives the rows and listEmployeeAll the same ascending
		// fid order.
		Collections.sort(listEmployee);
		
		// Drops the rows from any earlier list.
		modelReport.setRowCount(0);

		for (int i = 0; i <= listEmployee.size() - 1; i++) {
			EmpListVF1000 emp = new EmpListVF1000();
			emp = listEmployee.get(i);
			
			listEmployeeAll.add(emp.getFid());
			
			Object obj[] = new Object[columnNameTable.length];
			obj[table_col_id] = emp.getFid();
			obj[table_col_lastupdate] = emp.getLast_Updated();
			obj[table_col_result] = "";
			// Every row starts checked, so a fetch or delete right after listing covers all rows.
			obj[table_col_checkSelected] = new Boolean(true);
			
			if (obj != null) {

				try {
					modelReport.addRow(obj);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

		// A new sorter for the refreshed model. If the table has no sorter yet, this one stays
		// unused until the find field changes.
		sorter = new TableRowSorter<>(modelReport);
		// Once a filter was typed the table keeps it: it is applied to the new rows, and
		// listEmployeeAll then follows the rows shown.
		if (table.getRowSorter() != null) {
			newFilter();
		}

	}
	
	/**
	 * Puts "-" in the result column of every shown row before a batch, so only rows answered in
	 * this run show a result.
	 */
	private void clearResultTable() {

		for (int i =0;i<table.getRowCount();i++)
			table.setValueAt(new String("-"), i, table_col_result);
		
		modelReport.fireTableRowsUpdated(0, table.getRowCount() - 1);

	}
	
	
	private void saveHeadPhoto(String srtCapture, String fileName) {

		// Removes CR LF pairs because the basic Base64 decoder rejects characters outside its
		// alphabet.
		srtCapture = srtCapture.replaceAll("\\r\\n", "");

		byte[] decodedBytes;
		try {
			decodedBytes = Base64.getDecoder().decode(srtCapture);
			// Opens without append, so an existing photo of the same name is overwritten. Any
			// decode or write failure only prints the file name.
			FileOutputStream fOutStream = new FileOutputStream(fileName, false);

			fOutStream.write(decodedBytes);
			fOutStream.close();
		} catch (Exception e) {
			System.out.println("saveHeadPhoto " + fileName + " Error");
		}

	}

	/**
	 * Appending "x" and taking the parent keeps the folder's own last name only when the folder
	 * ends with a separator. For "/data/photos/", the base is "/data/photos"; an ID "../a" gives
	 * "/data/photos/../a.jpg", which normalizes to "/data/a.jpg" and returns false.
	 */
	private boolean isInsideFolder(String folder, String fileName) {
		try {
			Path base = Paths.get(folder + "x").toAbsolutePath().normalize().getParent();
			Path target = Paths.get(fileName).toAbsolutePath().normalize();
			// Path.startsWith compares whole name elements, so "/data/photos2/a.jpg" is not inside
			// "/data/photos". The folder itself does not count as inside.
			return base != null && target.startsWith(base) && !target.equals(base);
		} catch (InvalidPathException e) {
			return false;
		}
	}

	/**
	 * Finds the shown row of empId through listEmployeeAll and stores the ProcessInfo object
	 * itself in the result cell. The ID must be among the shown rows; it is, because getSelectID
	 * read those same rows.
	 */
	private void showEmployeeInfor(ProcessInfo processInfo, String empId) {

		int row_update = listEmployeeAll.indexOf(empId);

		table.setValueAt(processInfo, row_update, table_col_result);

		modelReport.fireTableRowsUpdated(row_update, row_update);

	}
	
	/**
	 * Same row lookup as showEmployeeInfor, used for delete replies.
	 */
	private void showDelEmpResult(ProcessInfo processInfo, String empId) {

		int row_update = listEmployeeAll.indexOf(empId);

		table.setValueAt(processInfo, row_update, table_col_result);

		modelReport.fireTableRowsUpdated(row_update, row_update);

	}

	//
	// Making Event
	//
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Reacts only to button sources, such as the header checkbox. It ticks or clears the check
		// cell of every shown row; rows hidden by the filter keep their state.
		Object source = e.getSource();
		if (!(source instanceof AbstractButton))
			return;
		boolean checked = e.getStateChange() == ItemEvent.SELECTED;

		int row = table.getRowCount();
		if (row != 0) {
			for (int x = 0, y = row; x < y; x++) {
				table.setValueAt(new Boolean(checked), x, table_col_checkSelected);
			}
		}

	}

	/**
	 * Same behaviour as the panel's own itemStateChanged: sets every shown row's check cell to the
	 * source's new state.
	 */
	class MyItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			Object source = e.getSource();
			if (!(source instanceof AbstractButton))
				return;
			boolean checked = e.getStateChange() == ItemEvent.SELECTED;

			int row = table.getRowCount();
			if (row != 0) {
				for (int x = 0, y = row; x < y; x++) {
					table.setValueAt(new Boolean(checked), x, table_col_checkSelected);
				}
			}
		}
	}

	// ======> request Function ==============
	private void ExecProcedure_GetListEmployee() {

		// Needs exactly one selected device; a null selection does nothing. The reply arrives in
		// notyfyEndofProcess case 3, which restores the cursor, fills the table and closes the
		// session.
		deviceArray = guiCenter.faceTablePanel.GetFaceDeviceSelect();

		if (deviceArray != null) {
			int len = deviceArray.size();
			if (len > 0) {
				if (len == 1) { // select only one device
					modelReport.setRowCount(0);
					currentDevice = deviceArray.get(0);

					try {

						deviceManage = new DeviceHostControl(port, this);
						
						String msgDisplay = "Server Request : Get List Employee[505] FACE "+currentDevice.getDeviceId() +"[" + currentDevice.getDeviceIp()
								+ "]";

						log.info(fileIO.getLogUser(Integer.toString(505))  +msgDisplay);
						
						Cursor cursor = new Cursor(Cursor.WAIT_CURSOR);
						frame.setCursor(cursor);
						
						deviceManage.getEmployeeList(currentDevice.getDeviceIp(), 30000);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					guiCenter.ShowDialogWarningSelectOnlyFace();
				}
			} else { // None Selected
				guiCenter.ShowDialogWarningSelectFace();
			}
		}
	}

	/**
	 * Walks the shown rows and returns the IDs whose check cell is true, in shown order. Rows
	 * hidden by the filter are never included, and zero rows give an empty list.
	 */
	private ArrayList<String> getSelectID() {

		ArrayList<String> ids = new ArrayList<>();
		
		int row = table.getRowCount();
		if (row > 0) {
			Boolean isSelected = false;
			for (int i = 0; i < row; i++) {
				isSelected = (Boolean) table.getValueAt(i, table_col_checkSelected);
				if (isSelected)
					ids.add((String) table.getValueAt(i, table_col_id));

			}
			
			return ids;
		}

		return ids;

	}
	
	private void ExecProcedure_GetEmployee() {

		// Step 2 sends one request and returns; the reply handler increments indexId and calls
		// this again. With two IDs checked, step 1 moves to step 2 and sends ID 0; its reply sends
		// ID 1; the next reply makes indexId 2, so step 2 moves on to step 3, which closes the
		// session and shows "Get Employee Done.".
		switch (stepProcess) {

		case 1:
			deviceManage = new DeviceHostControl(port, this);
			// deviceArray was just filled by CommandAction and holds exactly one device.
			currentDevice = deviceArray.get(0);
			clearResultTable();
			
			listEmployeeSelected.clear();
			listEmployeeSelected = getSelectID();
			// With nothing checked, a warning is shown, stepProcess stays 1 and no request is
			// sent.
			if (listEmployeeSelected.size() > 0) {
				indexId = 0;
				stepProcess++;
				ExecProcedure_GetEmployee();
			} else
				guiCenter.ShowDialogWarningSelectEmpFace();
			break;

		case 2:
			if (indexId < listEmployeeSelected.size()) { // getEmpInfo
				String empid = listEmployeeSelected.get(indexId);
				try {

					guiCenter.ShowProcess("Get Employee Id:" + empid);

					String msgDisplay = "Server Request : Get Employee[504] FACE "+currentDevice.getDeviceId() +"[" + currentDevice.getDeviceIp()
							+ "] ID:" + empid;

					log.info(fileIO.getLogUser(Integer.toString(504))   +msgDisplay);
					
					Cursor cursor = new Cursor(Cursor.WAIT_CURSOR);
					frame.setCursor(cursor);
					
					deviceManage.getEmployeeInfor(currentDevice.getDeviceIp(), empid, timeout);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else { // finish
				stepProcess++;
				ExecProcedure_GetEmployee();
			}
			break;

		case 3:
			deviceManage.closeProcess();
			JOptionPane.showMessageDialog(frame, "Get Employee Done.");
			break;

		default:
			break;
		}
	}

	private void ExecProcedure_DeleteEmployee() {

		// Same three steps as ExecProcedure_GetEmployee, but sends delEmployee; its replies arrive
		// in notyfyEndofProcess case 6.
		switch (stepProcess) {

		case 1:
			deviceManage = new DeviceHostControl(port, this);
			currentDevice = deviceArray.get(0);
			clearResultTable();

			listEmployeeSelected.clear();
			listEmployeeSelected = getSelectID();
			if (listEmployeeSelected.size() > 0) {
				indexId = 0;
				stepProcess++;
				ExecProcedure_DeleteEmployee();
			} else
				guiCenter.ShowDialogWarningSelectEmpFace();
			break;

		case 2:
			if (indexId < listEmployeeSelected.size()) { //delEmployee
				String empid = listEmployeeSelected.get(indexId);
				try {

					guiCenter.ShowProcess("Delete Employee Id:" + empid);

					String msgDisplay = "Server Request : Delete Employee[504] FACE "+currentDevice.getDeviceId() +"[" + currentDevice.getDeviceIp()
							+ "] ID:" + empid;

					log.info(fileIO.getLogUser(Integer.toString(504))   +msgDisplay);
					
					Cursor cursor = new Cursor(Cursor.WAIT_CURSOR);
					frame.setCursor(cursor);
					
					deviceManage.delEmployee(currentDevice.getDeviceIp(), empid, timeout);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else { // finish
				stepProcess++;
				ExecProcedure_DeleteEmployee();
			}
			break;

		case 3:
			deviceManage.closeProcess();
			JOptionPane.showMessageDialog(frame, "Delete Employee Done.");
			break;

		default:
			break;
		}
	}

	
	//
	// Event Process
	//
	ActionListener CommandAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			
			// Fetch and delete both require exactly one selected device and reset stepProcess to 1
			// before starting their batch.
			Object object = e.getSource();
			if (object.equals(btListEmployee)) {
				ExecProcedure_GetListEmployee();
			} else if(object.equals(btGetEmployee)) {
				deviceArray = guiCenter.faceTablePanel.GetFaceDeviceSelect();

				if (deviceArray != null) {
					int len = deviceArray.size();
					if (len > 0) {
						if (len == 1) { // select only one device
							stepProcess = 1;
							ExecProcedure_GetEmployee();

						} else {
							guiCenter.ShowDialogWarningSelectOnlyFace();
						}
					} else { // None Selected
						guiCenter.ShowDialogWarningSelectFace();
					}
				}
			} else if(object.equals(btDeleteEmployee)) {
				deviceArray = guiCenter.faceTablePanel.GetFaceDeviceSelect();
				
				// Unlike the fetch branch, a null or empty selection ends here without a warning
				// dialog.
				if (deviceArray != null && deviceArray.size() > 0) {
					
					if (deviceArray.size() == 1) {
						
						stepProcess = 1;
						ExecProcedure_DeleteEmployee();

					} else {
						guiCenter.ShowDialogWarningSelectOnlyFace();
					}

				} 
			}
			
		}
	};

	
	@Override
	public void notifyConnectedDevice(Socket deviceSocket, String ipAddress) {
		String msgDisplay = "Face Device IP:" + ipAddress + " Connected ";
		guiCenter.ShowTAFFConnection(msgDisplay );
		log.info(fileIO.getLogUser(Integer.toString(505))  +msgDisplay);

	}

	@Override
	public void notifyDisConnectDevice(String ipAddress) {
		String msgDisplay = "Face Device IP:" + ipAddress + " DisConnected ";
		guiCenter.ShowTAFFConnection(msgDisplay );
		log.info(fileIO.getLogUser(Integer.toString(505))  +msgDisplay);
	}

	@Override
	public void notyfyEndofProcess(ProcessInfo processInfo) {
		// Every reply restores the normal cursor first, then branches on the process id: 3 list, 4
		// fetch one employee, 6 delete one employee. A result of 1 counts as success.
		Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);
		frame.setCursor(cursor);
		
		guiCenter.ShowProcess("notyfyEndofProcess : "+processInfo.getCommandName() +" Result "+Integer.toString(processInfo.getProcessResult()));	
		
		String msgDisplay = "";
		String msgDialog = "";
		switch(processInfo.getProcessId()) {	
		
		case 3: // get employee list
			
			msgDisplay = "Face Response : Get List Employee FACE: " + currentDevice.getDeviceId() 
				+ " Data --> "+processInfo.getBufferOut()
				+ " [Result : " + processInfo.getProcessResult()+"] "+processInfo.getErrorMsg();	
		
			log.info(fileIO.getLogUser(Integer.toString(505))  +msgDisplay);
			
			if(processInfo.getProcessResult() == 1) {
				showListEmployeeReportTable(processInfo.getBufferOut());
				msgDialog= "Get Employee List Sucessfully";
			} else {
				msgDialog= "Get Employee List Fail "+Integer.toString(processInfo.getProcessResult());
			}
			
			// The device session is closed before the modal dialog blocks this handler.
			deviceManage.closeProcess();
			
			JOptionPane.showMessageDialog(frame, msgDialog);
			break;

	
		case 4: // get employee
			
			msgDisplay = "Face Response : Get  Employee FACE: " + currentDevice.getDeviceId()
			+ " Data --> "+processInfo.getBufferOut()
			+ " [Result : " + processInfo.getProcessResult()+"] "+processInfo.getErrorMsg();	
	
			log.info(fileIO.getLogUser(Integer.toString(504))  +msgDisplay);
				
			// The table cell gets its own deep copy, made through Java serialization, instead of
			// the object passed to this listener.
			ProcessInfo pInfor = SerializationUtils.clone(processInfo);
			
			
			// indexId still points at the ID whose request produced this reply, because step 2
			// sends only one request at a time.
			String empid = listEmployeeSelected.get(indexId);
			showEmployeeInfor(pInfor, empid);
			
			
			if(pInfor.getProcessResult() == 1) {

				// Only on success: the reply buffer is parsed and given to EmployeeFaceDB, and the
				// photo is saved under the ID read from the reply.
				JsonEmployeeInfo jsonemployeeinfo = new JsonEmployeeInfo(processInfo.getBufferOut());
				
				EmployeeFaceDB employeeFace = new EmployeeFaceDB(sqlManager);
				employeeFace.setjsonEmployeeInfo(jsonemployeeinfo);
				
				String photoFolder = fileIO.getPathHeadPhoto();
				String photoFile = photoFolder + jsonemployeeinfo.getId() + ".jpg";
				// The ID comes from the device reply, so the file is written only if its path
				// stays inside the photo folder.
				if (isInsideFolder(photoFolder, photoFile)) {
					saveHeadPhoto(jsonemployeeinfo.getCapturejpg(), photoFile);
				} else {
					System.out.println("saveHeadPhoto " + photoFile + " Error");
				}
				
			}

			// Advances whatever the result, so one failed employee does not stop the batch. Once
			// indexId reaches the list size, step 2 moves on to step 3.
			indexId++;
			ExecProcedure_GetEmployee();
			
			break;
			
		case 6: // delete employee
			
			msgDisplay = "Face Response : Delete  Employee FACE: " + currentDevice.getDeviceId()
			+ " Data --> "+processInfo.getBufferOut()
			+ " [Result : " + processInfo.getProcessResult()+"] "+processInfo.getErrorMsg();	
	
			log.info(fileIO.getLogUser(Integer.toString(506))  +msgDisplay);
				
			// Same deep copy as the fetch case, so the result cell keeps its own ProcessInfo.
			ProcessInfo pInforDel = SerializationUtils.clone(processInfo);
			
			String empDelId = listEmployeeSelected.get(indexId);
			showDelEmpResult(pInforDel, empDelId);
			
			// Advances to the next checked ID whatever the result; after the last one, the delete
			// reaches step 3 and shows "Delete Employee Done.".
			indexId++;
			ExecProcedure_DeleteEmployee();
			
			break;		
			
		default:
			break;
		}
		
	}

	
}
