package server.gui.hanvon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import nida.vf1000.control.DeviceHostControl;
import nida.vf1000.infor.EmployeeInfo;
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
import server.utility.gui.Accessory;
import server.utility.gui.CellIndependentTableModel;
import server.utility.gui.JCheckboxCellEditor;
import server.utility.gui.JCheckboxCellRenderExtends;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.table.CheckBoxHeader;

/**
 * Panel for the face device write-employee command (503). It lists the employees kept for face
 * devices (EMPLOYEE_FACE), and writes the ticked ones, each with its head photo, to every ticked
 * face device, one request at a time. While it runs, the employee table is replaced by one result
 * row per device (success count and result); the renew button brings the employee table back.
 */
public class SetEmployeeFacePanel extends JPanel implements ItemListener, DeviceProcessListerner {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;

	private JFrame frame = null;
	private SQLiteManager sqlManager = null;

	private JPanel detailPanel = null;
	private JPanel resultPanel = null;

	private ButtonCenter btWriteEmployee = null;
	private JButton btReNew = null;

	private JTextFieldBorder filterText = null;

	/**
	 * Employee table columns; the checkbox sits at index 0.
	 */
	private String[] columnNameTable = { "", "ID", "Name", "SN.Card", "PIN", "RECONG." };
	/**
	 * These indexes must match the order of columnNameTable. The filter, getSelectID and the
	 * header checkbox rely on them.
	 */
	public final static int table_col_checkSelected = 0;
	public final static int table_col_id = 1;
	public final static int table_col_name = 2;

	/**
	 * Only the checkbox column is editable.
	 */
	private int[] colEdit = { table_col_checkSelected };

	private DefaultTableModel modelEmployee = null;
	private TableRowSorter<DefaultTableModel> sorter;
	private CellIndependentTable table = null;
	private CheckBoxHeader chkHeader = null;

	/**
	 * Result table: one row per device.
	 */
	private String[] columnNameResult = { "Face ID", "IP Address", "Description", "Success/All", "Result" };
	/**
	 * Indexes into columnNameResult.
	 */
	public final static int result_col_success = 3;
	public final static int result_col_result = 4;
	private DefaultTableModel modelResult = null;
	private CellIndependentTable tableResult = null;

	/**
	 * Read once at step 1. Result rows are added in the same order, so indexDevice is also the
	 * device's row in the result table.
	 */
	private ArrayList<FaceDeviceInfor> deviceArray = null;
	private ArrayList<String> listEmployeeSelected = new ArrayList<>();

	/**
	 * Kept for the reply log, which names the device the request went to.
	 */
	private FaceDeviceInfor currentDevice = null;
	private DeviceHostControl deviceManage;

	private int port = 0;
	/**
	 * Per-employee request timeout in milliseconds; a head photo makes the request large.
	 */
	private int timeout = 10000;

	/**
	 * indexDevice walks deviceArray and indexId walks listEmployeeSelected. countSuccess and
	 * lastFail belong to the current device and are reset when moving to the next one.
	 */
	private int indexDevice = 0;
	private int indexId = 0;
	private int countSuccess = 0;
	/**
	 * Last failure of the current device, shown in its result cell when the device is done.
	 */
	private ProcessInfo lastFail = null;
	/**
	 * Current step of the write sequence. 1 means start, 2 means sending, 3 means finished.
	 */
	private int stepProcess = 0;

	private Logger log = null;

	/**
	 * frame, sqlManager and port are set before CreateBody, because CreateIDTable reads
	 * EMPLOYEE_FACE through sqlManager.
	 */
	public SetEmployeeFacePanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {

		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.frame = guiCenter.getFrame();
		this.sqlManager = guiCenter.getSqLite();

		// Passed to each new DeviceHostControl when a write starts.
		this.port = this.fileIO.getHanvonPortCommunicate();

		this.log = LogManager.getLogger(this.getClass().getName());

		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	//
	// Creating GUI
	//

	private JComponent CreateBody() {

		final String menuTitle = LabelUtil.menuFace_WriteEmployee;
		final String menuDetail = LabelUtil.lb_select_face_emp + menuTitle;

		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("user-upload.png", menuTitle, FontUtil.angsaBOLD14, menuDetail,
				FontUtil.serifNomal11), BorderLayout.CENTER);
		introPanel.add(CreateButtonReNew(), BorderLayout.EAST);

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
		detailPanel = CreateIDTable();

		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return resultPanel;
	}

	private JComponent CreateButton() {

		btWriteEmployee = new ButtonCenter("Write Employee", FontUtil.angsaNormal11);
		btWriteEmployee.setName("Write Employee");
		btWriteEmployee.addActionListener(CommandAction);

		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btWriteEmployee);

		SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 150);

		Component[] compArray = { btWriteEmployee };
		guiCenter.RegisterMouseListener(compArray);

		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);

		return panelButton;
	}

	private JComponent CreateButtonReNew() {
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();
		btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction(), null, true,
				StringUtil.createImageIcon(getClass(), "app-windows-new.png", true),
				StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true),
				"", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, empBorder, empOutlineBorder, -3, false);
		btReNew.setName("Write Employee Face Renew");
		// Hidden until the employee table has been replaced by the device results.
		btReNew.setVisible(false);
		Component[] compArray = { btReNew };
		guiCenter.RegisterMouseListener(compArray);
		return btReNew;
	}

	/**
	 * Employee table read from EMPLOYEE_FACE; every row starts unticked.
	 */
	private JPanel CreateIDTable() {

		// The header checkbox reports to this panel's itemStateChanged.
		chkHeader = new CheckBoxHeader(this, false, table_col_checkSelected);

		Object[][] data = new EmployeeFaceDB(sqlManager).getDataUploadIDTable();
		// No data gives an empty table, not a null model.
		if (data == null)
			data = new Object[][] {};

		modelEmployee = new CellIndependentTableModel(data, columnNameTable, colEdit);
		table = new CellIndependentTable(modelEmployee);

		table.initColumnSizes("SetEmpIDFaceTable", columnNameTable.length);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getTableHeader().setReorderingAllowed(false);
		// Turned off after the model is in place, so later model changes do not rebuild the
		// columns and drop the checkbox renderer and editor set below.
		table.setAutoCreateColumnsFromModel(false);
		table.setRowSelectionAllowed(false);

		// The sorter is attached only when the filter text first changes. Until then, view rows
		// equal model rows.
		sorter = new TableRowSorter<>(modelEmployee);

		TableColumn columnEmp = table.getColumnModel().getColumn(table_col_checkSelected);
		columnEmp.setHeaderRenderer(chkHeader);
		columnEmp.setCellEditor(new JCheckboxCellEditor());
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
		try {
			// Case-insensitive regex over the ID and Name columns. An incomplete pattern keeps the
			// previous filter.
			RowFilter<Object, Object> rfFirst = RowFilter.regexFilter("(?i)" + filterText.getText().trim(), table_col_id,
					table_col_name);
			sorter.setRowFilter(rfFirst);
			table.setRowSorter(sorter);
		} catch (PatternSyntaxException e) {
			return;
		}
	}

	/**
	 * Result table of the write, one row per device: Face ID, IP address, description, "n/all"
	 * and the result (-1 while running, then 1, or the last failed ProcessInfo).
	 */
	private JPanel CreateResultTable() {
		modelResult = new DefaultTableModel(new Object[][] {}, columnNameResult);
		tableResult = new CellIndependentTable(modelResult);
		// Column sizes are keyed by the command string; the employee table uses its own key.
		tableResult.initColumnSizes(command, columnNameResult.length);
		tableResult.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		for (int i = 0; i < deviceArray.size(); i++) {
			FaceDeviceInfor device = deviceArray.get(i);
			Object[] obj = new Object[columnNameResult.length];
			obj[0] = device.getDeviceId();
			obj[1] = StringUtil.formatIpAddress(device.getDeviceIp());
			obj[2] = device.getDevDescription();
			// With 5 employees ticked, every device row starts at "0/5".
			obj[result_col_success] = "0/" + listEmployeeSelected.size();
			// -1 until step 2 finishes this device.
			obj[result_col_result] = Integer.valueOf(-1);
			modelResult.addRow(obj);
		}

		JScrollPane scrollTable = new JScrollPane(tableResult, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));
		scrollTable.setBackground(this.getBackground());

		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(scrollTable, BorderLayout.CENTER);
		return panelBody;
	}

	/**
	 * Writes a result cell on the event thread; the device replies arrive on worker threads.
	 */
	private void showDeviceResult(final int row, final int col, final Object value) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Updates for rows outside the current result model are dropped.
				if (row >= 0 && row < modelResult.getRowCount()) {
					modelResult.setValueAt(value, row, col);
					modelResult.fireTableRowsUpdated(row, row);
				}
			}
		});
	}

	//
	// Making Event
	//
	@Override
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		// Only the header checkbox, a button, is handled here.
		if (!(source instanceof AbstractButton))
			return;
		boolean checked = e.getStateChange() == ItemEvent.SELECTED;

		// The header checkbox sets every visible row to its own state.
		int rowCount = table.getRowCount();
		for (int x = 0; x < rowCount; x++) {
			table.setValueAt(Boolean.valueOf(checked), x, table_col_checkSelected);
		}
	}

	/**
	 * IDs of the ticked rows in view order (only rows visible under the current filter).
	 */
	private ArrayList<String> getSelectID() {
		ArrayList<String> ids = new ArrayList<>();
		for (int i = 0; i < table.getRowCount(); i++) {
			Object isSelected = table.getValueAt(i, table_col_checkSelected);
			// A null cell counts as unticked.
			if (Boolean.TRUE.equals(isSelected))
				ids.add(table.getValueAt(i, table_col_id).toString());
		}
		return ids;
	}

	/**
	 * Face photo of an employee as Base64 JPEG, from the head photo folder; null when there is no
	 * photo.
	 */
	private String getHeadPhoto(String empid) {
		String photoFile = fileIO.getPathHeadPhoto() + empid + ".jpg";
		try {
			// A missing file or a failed read gives null. The employee is still written, only
			// without a photo.
			if (Files.isRegularFile(Paths.get(photoFile))) {
				return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(photoFile)));
			}
		} catch (Exception e) {
			log.error("Read head photo " + photoFile + " : " + e.getMessage());
		}
		return null;
	}

	/**
	 * Step machine driven from two places: the button sets step 1, and each device reply re-enters
	 * step 2. Step 1 checks the selections and shows the device rows. Step 2 sends one employee to
	 * one device per call, walking the employees of a device before moving to the next device.
	 * Step 3 closes the process and reports completion.
	 */
	private void ExecProcedure_SetEmployee() {

		switch (stepProcess) {

		case 1:
			// If either list is empty, a warning is shown, stepProcess stays 1 and nothing is
			// sent.
			deviceArray = guiCenter.faceTablePanel.GetFaceDeviceSelect();
			if (deviceArray == null || deviceArray.size() == 0) {
				guiCenter.ShowDialogWarningSelectFace();
				break;
			}

			listEmployeeSelected = getSelectID();
			if (listEmployeeSelected.size() == 0) {
				guiCenter.ShowDialogWarningSelectEmpFace();
				break;
			}

			resultPanel.remove(detailPanel);
			detailPanel = CreateResultTable();
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
			btReNew.setVisible(true);
			// Disabled so a second run cannot start while one is in progress. Step 3 enables it
			// again.
			btWriteEmployee.setEnabled(false);

			// One DeviceHostControl per run, with this panel as its listener; step 3 closes it.
			deviceManage = new DeviceHostControl(port, this);
			indexDevice = 0;
			indexId = 0;
			countSuccess = 0;
			lastFail = null;
			// Goes straight into step 2 on the same thread to send the first request.
			stepProcess++;
			ExecProcedure_SetEmployee();
			break;

		case 2:
			// Only one request is in flight at a time; notyfyEndofProcess advances indexId and
			// calls back here.
			while (indexDevice < deviceArray.size()) {
				currentDevice = deviceArray.get(indexDevice);
				if (indexId < listEmployeeSelected.size()) {
					String empid = listEmployeeSelected.get(indexId);
					EmployeeInfo employee = new EmployeeFaceDB(sqlManager).getEmployeeByID(empid);
					// countSuccess is not raised here, so this device's result cannot be 1.
					if (employee == null) {
						// No longer stored: counted as not written, and the next ID is tried.
						log.info(fileIO.getLogUser(command) + "Write Employee FACE " + currentDevice.getDeviceId()
								+ " ID:" + empid + " not found in employee face data");
						indexId++;
						continue;
					}

					guiCenter.ShowProcess("Write Employee Id:" + empid);

					String msgDisplay = "Server Request : Write Employee[503] FACE " + currentDevice.getDeviceId() + "["
							+ currentDevice.getDeviceIp() + "] ID:" + empid;
					log.info(fileIO.getLogUser(command) + msgDisplay);

					// The wait cursor is reset in notyfyEndofProcess when the reply comes.
					frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

					deviceManage.setEmployeeInfor(currentDevice.getDeviceIp(), employee, getHeadPhoto(empid), timeout);
					// Returns without advancing. The reply moves indexId on, so only one request
					// is ever outstanding.
					return;
				}

				// Every employee went to this device: its result is 1 when all were written,
				// otherwise the last failure.
				Object result = (countSuccess == listEmployeeSelected.size()) ? Integer.valueOf(1)
						: (lastFail != null ? lastFail : Integer.valueOf(2));
				// indexDevice is also the row index, since rows were added in deviceArray order.
				showDeviceResult(indexDevice, result_col_result, result);

				indexDevice++;
				indexId = 0;
				countSuccess = 0;
				lastFail = null;
			}
			// All devices done: step 3 runs at once.
			stepProcess++;
			ExecProcedure_SetEmployee();
			break;

		case 3:
			deviceManage.closeProcess();
			frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Step 3 can run on a reply thread, because step 2 is re-entered from
			// notyfyEndofProcess. The button and the dialog are handled on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					btWriteEmployee.setEnabled(true);
					JOptionPane.showMessageDialog(frame, "Write Employee Done.");
				}
			});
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
			// After a write the employee table is hidden but keeps its ticks, so writing again
			// sends the same employees.
			if (guiCenter.faceTablePanel == null || !guiCenter.CheckSelectFace()) {
				guiCenter.ShowDialogWarningSelectFace();
			} else {
				// The button is disabled during a run, so this only starts from idle or after a
				// finished run.
				stepProcess = 1;
				ExecProcedure_SetEmployee();
			}
		}
	};

	class NewMenuAction extends AbstractAction {

		protected NewMenuAction() {
			super("NewMenu Control");
		}

		/**
		 * Puts a fresh employee table back in place of the device results and hides renew
		 * again. Not available while a write is still running.
		 */
		public void actionPerformed(ActionEvent e) {
			if (stepProcess == 2)
				return;
			resultPanel.remove(detailPanel);
			detailPanel = CreateIDTable();
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
			btReNew.setVisible(false);
		}
	}

	@Override
	public void notifyConnectedDevice(Socket deviceSocket, String ipAddress) {
		String msgDisplay = "Face Device IP:" + ipAddress + " Connected ";
		guiCenter.ShowTAFFConnection(msgDisplay);
		log.info(fileIO.getLogUser(command) + msgDisplay);
	}

	@Override
	public void notifyDisConnectDevice(String ipAddress) {
		String msgDisplay = "Face Device IP:" + ipAddress + " DisConnected ";
		guiCenter.ShowTAFFConnection(msgDisplay);
		log.info(fileIO.getLogUser(command) + msgDisplay);
	}

	@Override
	public void notyfyEndofProcess(ProcessInfo processInfo) {
		// The cursor is reset for every reply, including those ignored below.
		frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		guiCenter.ShowProcess("notyfyEndofProcess : " + processInfo.getCommandName() + " Result "
				+ Integer.toString(processInfo.getProcessResult()));

		// Only the replies of the write sequence move it on; a late reply after the end is
		// ignored.
		if (processInfo.getProcessId() != ProcessInfo.PROCESS_SET_EMPLOYEE || stepProcess != 2)
			return;

		// indexId still points at the employee just sent; it moves on only after the count is
		// updated.
		String empid = listEmployeeSelected.get(indexId);
		String msgDisplay = "Face Response : Write Employee FACE: " + currentDevice.getDeviceId() + " ID:" + empid
				+ " [Result : " + processInfo.getProcessResult() + "] " + processInfo.getErrorMsg();
		log.info(fileIO.getLogUser(command) + msgDisplay);

		if (processInfo.getProcessResult() == ProcessInfo.RESULT_SUCCESS) {
			countSuccess++;
		} else {
			// The cell keeps its own copy, as the listener's ProcessInfo may be reused.
			lastFail = SerializationUtils.clone(processInfo);
		}
		// For example "2/5" after two successful replies out of five employees.
		showDeviceResult(indexDevice, result_col_success, countSuccess + "/" + listEmployeeSelected.size());

		indexId++;
		// Re-enters step 2 on the reply thread, and the next request is sent from there.
		ExecProcedure_SetEmployee();
	}
}
