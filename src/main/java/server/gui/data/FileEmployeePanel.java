/*
 * Maintains employee records in a Swing panel: a sortable table on top, a tabbed detail form below
 * (employee fields, finger templates, face data), and a toolbar that adds, edits, deletes,
 * searches, prints, writes cards and enrolls fingers. Table rows come from EmployeeDB, built on
 * the XML path from FileIOManager, and each row gets four face columns looked up by ID in
 * EmployeeFaceDB over SQLite. Selecting a row copies it into the form. Add or Edit unlocks the
 * form, and Save validates it, then writes the XML record, the face row, an optional head photo
 * and an integration post before updating the table. The fields actionButton, currentCode and
 * newCode carry the mode, the selected row's key and the typed key between the handlers. compArray
 * gives each form component a fixed slot number, which the XML and table builders index by
 * position.
 */
package server.gui.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import nida.vf1000.infor.EmployeeInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.base.SQLiteManager;
import server.data.EmployeeDB;
import server.data.EmployeeFaceDB;
import server.data.TimeZoneDescDB;
import server.file.FileIOManager;
import server.file.GeneratePDFReport;
import server.gui.GuiCenter;
import server.gui.dialogbox.DialogEnrollFinger;
import server.gui.dialogbox.DialogSearch;
import server.gui.dialogbox.DialogWriteGeneralCard;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.CreateFaceDisplay;
import server.gui.utility.CreateTemplateDisplay;
import server.gui.utility.DialogCalendarPanel;
import server.gui.utility.DialogTimePanel;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasic;
import server.mastertime.util.IntegrationUtil;
import server.obj.FormatFileID;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.file.FileUtility;
import server.utility.gui.Accessory;
import server.utility.gui.CellIndependentTableModel;
import server.utility.gui.SortByDataTable;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.TableBorder;
import utility.fieldUI.JTextFieldBorder;
import utility.fieldUI.MyTextField;
import utility.focus.CustomFocusManager;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;
import utility.plain.JTextFieldLimitReserve;

/**
 * Table columns are fixed by position: 0 ID, 1 first name, 2 last name, 3 issue, 4 pin, 5 start
 * date and time, 6 expire date and time, 7 data-update time, 8 use-finger flag, 9 serial card, 10
 * use-serial flag, 11 time-zone id, 12 reference id, and 13 to 16 the face columns (serial card,
 * pin, identify mode, name). Every read and write below hard-codes these numbers, so adding or
 * moving a column means updating all of them together.
 */
public class FileEmployeePanel extends JPanel {
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private SQLiteManager sqlManager = null;
	private JFrame frame = null;
	private Logger log = null;
	/**
	 * Used as the panel title, in the status-bar record count and as the prefix of log lines.
	 */
	private String file_name = LabelUtil.menuEmployeeFile;
	private EmployeeDB dataDB = null;
	private EmployeeFaceDB dataFaceDB = null;
	
	/**
	 * Model contents at start-up only: EmployeeDB rows widened by addEmployeeFace. Later changes
	 * go straight into cTableModel, not into this array.
	 */
	private Object[][] data = null;
	/**
	 * Time-zone rows read as [id, description]. SetTimeSelect fills them, and SetDataToDetails
	 * matches column 11 against the id in slot 0.
	 */
	private Object[][] data_time = null;
	private String[] columnNames = null;
	private CellIndependentTableModel cTableModel = null;
	private CellIndependentTable table = null;
	private String[] tagElement = null;
	private SortByDataTable sort = null;
	/**
	 * Slot map used by index throughout: 0 ID, 1 first name, 2 last name, 3 issue, 4 pin, 5 start
	 * date, 6 expire date, 7 empty, 8 start time, 9 expire time, 10 finger checkbox, 11 serial
	 * card, 12 serial checkbox, 13 time-zone box, 14 reference id. SetObjectToXML reads slots 0 to
	 * 7 and 11, 12 and 14 under the same XML index.
	 */
	private ArrayList<JComponent> compArray = null; 

	// Dialog Box
	private JDialog dlgConfirm = null;
	private DialogSearch dlgSearch = null;
	/**
	 * The order matters: FindListener gets the chosen index from the dialog and remaps 3 to 7 and
	 * 6 to 9, 12 onto table columns, so a new label must be added to that mapping too.
	 */
	private String[] searchLabel = { "ID Card", "First Name", "Last Name", "Start Date/Time",
			"Expire Date/Time", "Data Update", "Serial Card", "Reference ID."};
	/**
	 * True until the first search in this panel's lifetime, which then starts at the selected row
	 * itself instead of the row after it.
	 */
	private boolean isBeginFocus = true;
	/**
	 * Row and column where the next FindText scan starts, in table coordinates after the
	 * search-label remapping.
	 */
	private int rowBegin, colBegin;
	/**
	 * ID in column 0 of the selected row, refreshed at each toolbar press. Edit and Delete use it
	 * as the old key in the XML and face stores, and null means no row could be read.
	 */
	private String currentCode = null;
	/**
	 * Last mode entered, "Add" or "Edit". Save branches on it, and CloseFindListener uses it to
	 * restore row selection.
	 */
	private String actionButton = null;
	/**
	 * ID typed in the form, set while building the XML record or updating the table. It names the
	 * head-photo file and lets GetRowTableSelection find the saved row again after sorting.
	 */
	private String newCode = null;
	/**
	 * Numeric command string passed to the card-write or enroll dialog, chosen by whether fileIO
	 * reports a SecuGen reader.
	 */
	private String command = null;
	private String label_search_error = LabelUtil.lb_search_error;
	private String label_search_complete = LabelUtil.lb_search_complete;
	
	// Button
	private JButton btAdd = null, btEdit = null, btDelete = null;
	private JButton btCancel = null, btSave = null, btSearch = null;
	private JButton btPrint = null, btWriteCard = null, btEnroll = null;
	private JTabbedPane maintabbed = null;

	// My Text
	private MyTextField txtIDCard = null, txtFName = null;
	private MyTextField txtLName = null, txtIssue = null;
	private MyTextField txtPincode = null, txtSerialCard = null, txtRefID = null;
	private JTextFieldBorder txtStDate = null, txtStTime = null;
	private JTextFieldBorder txtExpDate = null, txtExpTime = null;

	private JCheckBox chkFinger = null, chkUseSerialCard = null;
	private DialogCalendarPanel calendarSt = null, calendarEx = null;
	private DialogTimePanel timeSt = null, timeEx = null;
	private JComboBox timeidBox = null;

	// Pdf report
	private GeneratePDFReport gPDF = null;
	/**
	 * Relative PDF column widths, one per name from getColumnNamesPDF. There are eleven entries
	 * summing to 109, so the second column gets 22/109 of the page width.
	 */
	private float[] headerwidths = { (float) 13, (float) 22, (float) 5,
			(float) 8, (float) 10, (float) 10, (float) 10, (float) 7, (float) 8, (float) 8,
			(float) 8 };
	
	// Template
	private CreateTemplateDisplay templatePanel = null;
	// Face
	private CreateFaceDisplay facePanel = null;
	
	/**
	 * Takes the file, frame and SQLite services from GuiCenter before building anything, because
	 * CreateBody and the builders it calls need them at once.
	 */
	public FileEmployeePanel(GuiCenter guiCenter) {
		this.guiCenter = guiCenter;
		this.fileIO = guiCenter.getFileIO();
		this.frame = guiCenter.getFrame();
		this.sqlManager = guiCenter.getSqLite();
		
		log = LogManager.getLogger(this.getClass().getName());
		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);
		// Has to follow CreateBody, since it touches the buttons, the table and the pickers that
		// CreateBody creates; the panel starts in browse mode with the form read-only.
		SetEnabledComponent(false);
	}

	/**
	 * The build order matters. The template and face panels, then the detail form (which creates
	 * timeidBox and the text fields), then AddComponent, and only then the table. CreateTable
	 * fills timeidBox and makes an initial selection whose listener writes into all of these.
	 */
	private JComponent CreateBody() {
		// Template
		templatePanel = new CreateTemplateDisplay(new JPanel().getBackground());
		
		// Face head photo
		facePanel = new CreateFaceDisplay(new JPanel().getBackground(), 
														guiCenter);
		
		maintabbed = new JTabbedPane();
		maintabbed.setFont(FontUtil.angsaBOLD12);
		maintabbed.add(CreateDetail(),"Employee Information");
		
		// Template
		maintabbed.add(templatePanel,"Finger Information");

		// Face
		maintabbed.add(facePanel,"Face Information");

		// Stores references to the fields CreateDetail just created, so it cannot run earlier.
		AddComponent();
		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.add(CreateToolBar(), BorderLayout.PAGE_START);
		panelBody.add(CreateTable(), BorderLayout.CENTER);
		panelBody.add(maintabbed, BorderLayout.PAGE_END);

		PanelBasic panel = new PanelBasic(file_name, Color.WHITE,
				FontUtil.angsaBOLD12, new EmptyBorder(0, 0, 0, 0), null, 10, guiCenter);
		panel.add(panelBody, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Each button's action command ("Add", "Edit", "Delete", "Save", "Cancel", "Search", "Print",
	 * "Write", "Enroll") is the exact string ButtonListener compares against, so renaming one
	 * silently disables that button.
	 */
	private JComponent CreateToolBar() {

		Border empBorder = BorderFactory.createEmptyBorder(1, 3, 1, 3);
		Accessory accessor = new Accessory();
		btAdd = accessor.createButton(LabelUtil.bt_add, "", ButtonListener,
				"Add", null, true, StringUtil.createImageIcon(getClass(),"add.png", true), null,
				LabelUtil.bt_name_add, FontUtil.angsaNormal11, Color.WHITE,
				Color.BLACK, empBorder);
		btEdit = accessor.createButton(LabelUtil.bt_edit, "", ButtonListener,
				"Edit", null, true, StringUtil.createImageIcon(getClass(),"edit.png", true), null,
				LabelUtil.bt_name_edit, FontUtil.angsaNormal11, Color.WHITE,
				Color.BLACK, empBorder);
		btDelete = accessor.createButton(LabelUtil.bt_delete, "",
				ButtonListener, "Delete", null, true, StringUtil.createImageIcon(getClass(),
						"remove.png", true), null, LabelUtil.bt_name_delete,
				FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btSave = accessor.createButton(LabelUtil.bt_save, "", ButtonListener,
				"Save", null, true, StringUtil.createImageIcon(getClass(),"save.png", true), null,
				LabelUtil.bt_name_save, FontUtil.angsaNormal11, Color.WHITE,
				Color.BLACK, empBorder);
		btCancel = accessor.createButton(LabelUtil.bt_cancel, "",
				ButtonListener, "Cancel", null, true, StringUtil.createImageIcon(getClass(),
						"gem-remove.png", true), null, LabelUtil.bt_name_cancel,
				FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btSearch = accessor.createButton(LabelUtil.bt_search, "",
				ButtonListener, "Search", null, true, StringUtil.createImageIcon(getClass(),
						"search.png", true), null, LabelUtil.bt_name_search,
				FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btPrint = accessor.createButton(LabelUtil.bt_print, "", ButtonListener,
				"Print", null, true, StringUtil.createImageIcon(getClass(),"print.png", true), null,
				LabelUtil.bt_name_print, FontUtil.angsaNormal11, Color.WHITE,
				Color.BLACK, empBorder);
		btWriteCard = accessor.createButton(LabelUtil.bt_write_card, "",
				ButtonListener, "Write", null, true, StringUtil.createImageIcon(
						getClass(),"vcard-edit.png", true), null,
				LabelUtil.bt_write_card, FontUtil.angsaNormal11, Color.WHITE,
				Color.BLACK, empBorder);
		btEnroll = accessor.createButton(LabelUtil.bt_enroll, "", ButtonListener,
				"Enroll", null, true, StringUtil.createImageIcon(getClass(),"hand-point.png", true), null,
				LabelUtil.bt_enroll, FontUtil.angsaNormal11, Color.WHITE,
				Color.BLACK, empBorder);
		
		JToolBar toolBar = accessor.createToolBar(null, false);
		toolBar.add(btAdd);
		toolBar.add(btEdit);
		toolBar.add(btDelete);
		toolBar.addSeparator();
		toolBar.add(btSave);
		toolBar.add(btCancel);
		toolBar.addSeparator();
		toolBar.add(btSearch);
		toolBar.add(btPrint);
		toolBar.addSeparator();
		toolBar.add(btWriteCard);
		toolBar.add(btEnroll);

		Component[] compArray = { btAdd, btEdit, btDelete, btSave, btCancel,
				btSearch, btPrint, btWriteCard, btEnroll };
		guiCenter.RegisterMouseListener(compArray);

		JPanel panelTool = new JPanel(new BorderLayout());
		panelTool.setBackground(Color.WHITE);
		panelTool.setBorder(new EmptyBorder(0, 2, 1, 0));
		panelTool.add(toolBar, BorderLayout.PAGE_START);
		return panelTool;
	}

	/**
	 * Loads employee rows and widens them with face data, builds the model and table, and hooks
	 * selection to the detail form. The first row ends up selected, which fills the form and the
	 * template and face tabs.
	 */
	private JComponent CreateTable() {
		sort = new SortByDataTable();
		dataDB = new EmployeeDB(fileIO.getPathXML());
		dataFaceDB = new EmployeeFaceDB(sqlManager);
		columnNames = dataDB.getColumnNames();
		// Must run before addEmployeeFace, which sizes each row from columnNames.length, so both
		// arrays agree on four extra columns.
		columnNames = addColumnFace(columnNames);
		data = dataDB.getData();
		// When EmployeeDB returns null the model is built from null data and the face lookup is
		// skipped.
		if( data != null ) {
			data = addEmployeeFace(data);
		}
		tagElement = dataDB.getTagElement();
		// Needs timeidBox from CreateDetail, and must fill it before the initial selection below,
		// because SetDataToDetails selects from its items.
		SetTimeSelect();
		cTableModel = new CellIndependentTableModel(data, columnNames);
		table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("EmployeeDB", columnNames.length);
		table.getTableHeader().setReorderingAllowed(false);
		// Columns stay as the table first built them; later model changes do not rebuild the
		// column set or the sizes set by initColumnSizes.
		table.setAutoCreateColumnsFromModel(false);
		SetDefaultBegin();

		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent event) {
						// SetDataToDetails repeats the range check with a strict upper bound, so a
						// row equal to the row count still does nothing there.
						int viewRow = table.getSelectedRow();
						if (viewRow >= 0 && viewRow <= table.getRowCount()) {
							SetDataToDetails(viewRow);
							showTemplateID(viewRow);
							showFaceID(viewRow);
						}
					}
				});
		table.setRowSelectionAllowed(true);
		// Fires the selection listener for row 0, so the form opens showing the first record; on
		// an empty table no row is selected and the form stays as built.
		table.changeSelection(0, 0, false, false);

		JScrollPane scrollTable = new JScrollPane(table,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0, 0,1, 0)));
		guiCenter.UpdateMsgStatusBar(file_name + "  : " + table.getRowCount()
				+ " Record");
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollTable, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Frames 850 pixels wide or narrower keep natural column widths and scroll sideways; wider
	 * frames spread all columns across the view.
	 */
	private void SetDefaultBegin() {
		if ( frame.getWidth() <= 850) {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		} else {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		}
	}
	
	/**
	 * Copies the EmployeeDB header names and appends the four face headers. With n base columns,
	 * the result has n + 4 entries, with the face headers at n to n + 3.
	 */
	private String[] addColumnFace(String[] columnEmp) {
		String[] columnNew = null;
		columnNew = new String[columnEmp.length + 4];
		// Add old column
		for(int i=0; i<columnEmp.length; i++) {
			columnNew[i] = columnEmp[i];
		}
		
		// Add new column
		int j = columnEmp.length;
		columnNew[j] = "Serial Card";
		columnNew[j+1] = "Pin Code";
		columnNew[j+2] = "Identify Mode";
		columnNew[j+3] = "Name";
		
		return columnNew;
	}
	
	/**
	 * Builds rows the width of the extended header. The base values are copied by position, and
	 * the face values are fetched per row by the ID in column 0.
	 */
	private Object[][] addEmployeeFace(Object[][] dataEmployee) {
		Object[][] employeeNew = null;
		EmployeeInfo faceemployee = null;
		employeeNew = new Object[dataEmployee.length][columnNames.length];
		for(int i=0; i<dataEmployee.length; i++) {
			// Set old column
			int j = 0;
			// After this loop j equals the base column count, so the four face values land right
			// after the last EmployeeDB column.
			for(j=0; j<dataDB.getColumnNames().length; j++) {
				employeeNew[i][j] = dataEmployee[i][j];
			}
			
			// Add new value
			faceemployee = dataFaceDB.getEmployeeByID(employeeNew[i][0].toString());
			if( faceemployee != null ) {
				employeeNew[i][j] = faceemployee.getIcCard();
				employeeNew[i][j+1] = faceemployee.getPin();
				employeeNew[i][j+2] = faceemployee.getRecogPermission();
				employeeNew[i][j+3] = faceemployee.getName();
			}else {
				employeeNew[i][j] = "";
				employeeNew[i][j+1] = "";
				employeeNew[i][j+2] = 0;
				employeeNew[i][j+3] = "";
			}
		}

		return employeeNew;
	}

	/**
	 * Lays out the Employee Information tab as a left half (ID, first name, issue, start
	 * date/time, time zone) and a right half (reference id, use-finger, last name, pin, expire
	 * date/time, serial card, use-serial). It also sets the keyboard focus cycle through the text
	 * fields.
	 */
	private JComponent CreateDetail() {
		Border borderTxt = BorderFactory.createLineBorder(
				ColorUtil.colorBorderTxt, 1);
		this.txtIDCard = new MyTextField(borderTxt, FontUtil.serifNomal12);
		this.txtIDCard.setDocument(new JTextFieldLimit(16, true,true));
		this.txtFName = new MyTextField(borderTxt, FontUtil.serifNomal12);
		this.txtIssue = new MyTextField(borderTxt, FontUtil.serifNomal12);
		this.txtIssue.setDocument(new JTextFieldLimit(2, 1));

		JPanel panelTopLeft = new JPanel(new SpringLayout());
		panelTopLeft.add(new MyLabelUI(LabelUtil.lb_id_card));
		panelTopLeft.add(txtIDCard);
		panelTopLeft.add(new MyLabelUI(LabelUtil.lb_firstName));
		panelTopLeft.add(txtFName);
		panelTopLeft.add(new MyLabelUI(LabelUtil.lb_issue));
		panelTopLeft.add(txtIssue);
		SpringUtilities.makeGridColRow(panelTopLeft,
				3, 2, 10, 8, 10, 3, 0, 0, 20, 230);

		this.txtStDate = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		this.txtStDate.setBackground(Color.BLACK);
		// The date and time fields are not typed into. The DialogCalendarPanel and DialogTimePanel
		// beside them write the chosen value into these fields, and SetEnabledComponent shows or
		// hides those pickers.
		this.txtStDate.setEditable(false);
		calendarSt = new DialogCalendarPanel(frame, 15, this.txtStDate, 
				StringUtil.createImageIcon(getClass(), "date-edit.png", true),
							DatetimeUtil.formatDate,
								Locale.US);
		this.txtStTime = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		this.txtStTime.setEditable(false);
		// "00:00" and the "23:59" used for the expire picker are the same defaults that
		// ClearComponent, UpdateDataToTable and SetObjectToXML use when a time is blank.
		timeSt = new DialogTimePanel(frame, 15, this.txtStTime, 
						StringUtil.createImageIcon(getClass(), "clock-edit.png", true),
								"00:00", "Set start date");
		
		JPanel panelCenterLeft = new JPanel(new SpringLayout());
		panelCenterLeft.add(new MyLabelUI(LabelUtil.lb_start_date));
		panelCenterLeft.add(calendarSt);
		panelCenterLeft.add(new MyLabelUI(LabelUtil.lb_start_time));
		panelCenterLeft.add(timeSt);
		SpringUtilities.makeGridColRow(panelCenterLeft,
				   2, 2, 12, 0, 10, 3, 0, 0, 20, 230);
		
		this.timeidBox = new JComboBox();
		this.timeidBox.setEnabled(true);
		JPanel panelBottomLeft = new JPanel(new SpringLayout());	
		panelBottomLeft.add(new MyLabelUI(LabelUtil.lb_timezone));
		panelBottomLeft.add(timeidBox);
		SpringUtilities.makeGridColRow(panelBottomLeft,
				1, 2, 9, 0, 10, 3, 0, 0, 20, 209);
		
		JPanel panelLeft = new JPanel(new BorderLayout());
		panelLeft.setPreferredSize(new Dimension(320, 0));
		panelLeft.add(panelTopLeft, BorderLayout.NORTH);
		panelLeft.add(panelCenterLeft, BorderLayout.CENTER);
		panelLeft.add(panelBottomLeft, BorderLayout.SOUTH);
		
		this.txtRefID = new MyTextField(borderTxt, FontUtil.serifNomal12);
		this.txtRefID.setDocument(new JTextFieldLimit(16, true,true));
		this.chkFinger = new JCheckBox();
		JPanel panelFinger = new JPanel(new SpringLayout());
		panelFinger.add(chkFinger);
		panelFinger.add(new MyLabelUI(LabelUtil.lb_use_finger));
		SpringUtilities.makeGridRow(panelFinger, 1, 2, 0, 0, 0, 0, 0, 0, 20);
		
		JPanel panelRightTop = new JPanel(new SpringLayout());
		panelRightTop.setPreferredSize(new Dimension(100, 0));
		panelRightTop.add(txtRefID);
		panelRightTop.add(panelFinger);
		SpringUtilities.makeGridColRow(panelRightTop,
				1, 2, 0, 0, 0, 0, 0, 0, 20, 100);
		
		
		this.txtLName = new MyTextField(borderTxt, FontUtil.serifNomal12);
		this.txtPincode = new MyTextField(borderTxt, FontUtil.serifNomal12);
		this.txtPincode.setDocument(new JTextFieldLimit(4, 1));
		JPanel panelTopRight = new JPanel(new SpringLayout());
		panelTopRight.add(new MyLabelUI(LabelUtil.lb_ref_id));
		panelTopRight.add(panelRightTop);
		panelTopRight.add(new MyLabelUI(LabelUtil.lb_lastName));
		panelTopRight.add(txtLName);
		panelTopRight.add(new MyLabelUI(LabelUtil.lb_pinCode));
		panelTopRight.add(txtPincode);
		SpringUtilities.makeGridColRow(panelTopRight,
				3, 2, 0, 8, 10, 3, 0, 0, 20, 230);
		
		this.txtExpDate = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		this.txtExpDate.setEditable(false);
		calendarEx = new DialogCalendarPanel(frame, 15, this.txtExpDate, 
				StringUtil.createImageIcon(getClass(), "date-edit.png", true),
							DatetimeUtil.formatDate,
								Locale.US);
		this.txtExpTime = new JTextFieldBorder(ColorUtil.colorBorderTxt,
																FontUtil.serifNomal12);
		this.txtExpTime.setEditable(false);
		timeEx = new DialogTimePanel(frame, 15, this.txtExpTime, 
								StringUtil.createImageIcon(getClass(), "clock-edit.png", true),
									"23:59", "Set expire date");
		
		JPanel panelCenterRight = new JPanel(new SpringLayout());
		panelCenterRight.add(new MyLabelUI(LabelUtil.lb_expire_date));
		panelCenterRight.add(calendarEx);
		panelCenterRight.add(new MyLabelUI(LabelUtil.lb_expire_time));
		panelCenterRight.add(timeEx);
		SpringUtilities.makeGridColRow(panelCenterRight,
				   2, 2, 12, 0, 10, 3, 0, 0, 20, 230);
		
		this.txtSerialCard = new MyTextField(borderTxt, FontUtil.serifNomal12);
		this.txtSerialCard.setDocument(new JTextFieldLimitReserve(14, 1, true, true));
		JPanel panelSerial = new JPanel(new SpringLayout());
		panelSerial.add(new MyLabelUI(LabelUtil.lb_serial_card));
		panelSerial.add(txtSerialCard);
		SpringUtilities.makeGridColRow(panelSerial,
				1, 2, 4, 0, 10, 3, 0, 0, 20, 110);
		
		this.chkUseSerialCard = new JCheckBox();
		JPanel panelUseMapCard = new JPanel(new SpringLayout());
		panelUseMapCard.add(chkUseSerialCard);
		panelUseMapCard.add(new MyLabelUI(LabelUtil.lb_use_serial_card));
		SpringUtilities.makeGridRow(panelUseMapCard, 1, 2, 0, 1, 0, 0, 0, 0, 20);
		
		JPanel panelBottomRight = new JPanel(new SpringLayout());	
		panelBottomRight.add(panelSerial);
		panelBottomRight.add(panelUseMapCard);
		SpringUtilities.makeGridColRow(panelBottomRight,
				1, 2, 12, 0, 0, 3, 0, 0, 20, 200);
		
		JPanel panelRight = new JPanel(new BorderLayout());
		panelRight.setPreferredSize(new Dimension(320, 0));
		panelRight.add(panelTopRight, BorderLayout.NORTH);
		panelRight.add(panelCenterRight, BorderLayout.CENTER);
		panelRight.add(panelBottomRight, BorderLayout.SOUTH);
		
		JPanel panelInner = new JPanel(new BorderLayout());
		panelInner.setPreferredSize(new Dimension(640, 145));
		panelInner.add(panelLeft, BorderLayout.WEST);
		panelInner.add(panelRight, BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.add(panelInner, BorderLayout.PAGE_START);
		panelDetail.setBorder(new EmptyBorder(0, 2, 1, 0));
		
		FocusManager fm = new CustomFocusManager();
		// Installs this focus manager as the current one for the application, not just for this
		// panel.
		fm.setCurrentManager(fm);
		
		// Tab order runs ID, reference id, first name, last name, issue, pin, serial card, then
		// back to ID; MyFocusTraversalPolicy encodes the same cycle.
		txtIDCard.setNextFocus(txtRefID);
		txtRefID.setNextFocus(txtFName);
		txtFName.setNextFocus(txtLName);
		txtLName.setNextFocus(txtIssue);
		txtIssue.setNextFocus(txtPincode);
		txtPincode.setNextFocus(txtSerialCard);
		txtSerialCard.setNextFocus(txtIDCard);
		
		return panelDetail;
	}

	/**
	 * Slot positions are explicit so they match the indexes SetObjectToXML and the Save checks
	 * rely on, for example slot 11 is the serial card and slot 12 its checkbox.
	 */
	private void AddComponent() {
		compArray = new ArrayList<JComponent>();
		compArray.add(0, txtIDCard);
		compArray.add(1, txtFName);
		compArray.add(2, txtLName);
		compArray.add(3, txtIssue);
		compArray.add(4, txtPincode);
		compArray.add(5, txtStDate);
		compArray.add(6, txtExpDate);
		// Slot 7 holds no component: XML index 7 is the update time, filled by the null fallback
		// in SetObjectToXML rather than from a form field.
		compArray.add(7, null);
		compArray.add(8, txtStTime);
		compArray.add(9, txtExpTime);
		compArray.add(10, chkFinger);
		compArray.add(11, txtSerialCard);
		compArray.add(12, chkUseSerialCard);
		compArray.add(13, timeidBox);
		compArray.add(14, txtRefID);
		
	}

	/**
	 * Resets the form for a new entry: empty text, unticked boxes, today as start date, start
	 * 00:00 and expire 23:59, and the blank time-zone item. Focus moves to the ID field and the
	 * face tab is cleared as well.
	 */
	private void ClearComponent() {
		this.txtIDCard.setText("");
		this.txtRefID.setText("");
		this.txtFName.setText("");
		this.txtLName.setText("");
		this.txtIssue.setText("");
		this.txtPincode.setText("");
		this.txtSerialCard.setText("");
		this.chkFinger.setSelected(false);
		this.chkUseSerialCard.setSelected(false);

		this.txtStDate.setText(DatetimeUtil.getCurrentDate());
		this.txtExpDate.setText(DatetimeUtil.increaseDate("dd/MM/yyyy", new Date(), -1, 0, 1));
		this.txtStTime.setText("00:00");
		this.txtExpTime.setText("23:59");
		// Index 0 is the blank " " item SetTimeSelect adds first, so this depends on SetTimeSelect
		// having run.
		this.timeidBox.setSelectedIndex(0);
		this.txtIDCard.grabFocus();
		
		// Face
		if( facePanel != null )
			facePanel.clearComponent();
	}

	/**
	 * true enters edit mode and false returns to browse mode. In edit mode Save and Cancel are the
	 * only toolbar actions. The row-based actions are also kept off whenever the table is empty,
	 * so Edit or Delete cannot start with no row.
	 */
	private void SetEnabledComponent(boolean setDefalut) {
		this.btAdd.setEnabled(!setDefalut);
		this.btSave.setEnabled(setDefalut);
		this.btCancel.setEnabled(setDefalut);
		if( table.getRowCount() == 0 ) {
			this.btEdit.setEnabled(false);
			this.btDelete.setEnabled(false);
			this.btSearch.setEnabled(false);
			this.btPrint.setEnabled(false);
			this.btWriteCard.setEnabled(false);
			this.btEnroll.setEnabled(false); 
		}else {
			this.btEdit.setEnabled(!setDefalut);
			this.btDelete.setEnabled(!setDefalut);
			this.btSearch.setEnabled(!setDefalut);
			this.btPrint.setEnabled(!setDefalut);
			this.btWriteCard.setEnabled(!setDefalut);
			this.btEnroll.setEnabled(!setDefalut);
		}
		// Disabling the table in edit mode keeps the selection fixed on the row being edited,
		// which UpdateDataToTable and currentCode depend on.
		this.table.setEnabled(!setDefalut);
		
		this.txtIDCard.setEditable(setDefalut);
		this.txtRefID.setEditable(setDefalut);
		this.txtFName.setEditable(setDefalut);
		this.txtLName.setEditable(setDefalut);
		this.txtIssue.setEditable(setDefalut);
		this.txtPincode.setEditable(setDefalut);
		this.calendarSt.SetVisible(setDefalut);
		this.calendarEx.SetVisible(setDefalut);
		this.timeSt.SetVisible(setDefalut);
		this.timeEx.SetVisible(setDefalut);
		this.txtSerialCard.setEditable(setDefalut);
		this.chkFinger.setEnabled(setDefalut);
		this.chkUseSerialCard.setEnabled(setDefalut);
		this.timeidBox.setEnabled(setDefalut);

		// Set System Color For Enable Component
		Color bg = this.getBackground();
		if( setDefalut ) bg = Color.WHITE;
		this.txtStDate.setBackground(bg);
		this.txtExpDate.setBackground(bg);
		this.txtStTime.setBackground(bg);
		this.txtExpTime.setBackground(bg);
		this.timeidBox.setBackground(bg);

		if( facePanel != null )
			facePanel.setEnabledComponent(setDefalut);

	}

	/**
	 * Copies the form into the selected table row after a successful edit, using the same column
	 * layout and time defaults as SetObjectToXML. Column 7 is stamped with the current date-time.
	 */
	private void UpdateDataToTable() {
		String tmp_st_time = StringUtil.getValueFromComponent(compArray.get(8));
		if( tmp_st_time == null || tmp_st_time.trim().equals("")) {
			tmp_st_time = "00:00";
			this.txtStTime.setText(tmp_st_time);
		}

		String tmp_ex_time = StringUtil.getValueFromComponent(compArray.get(9));
		if( tmp_ex_time == null || tmp_ex_time.trim().equals("")) {
			tmp_ex_time = "23:59";
			this.txtExpTime.setText(tmp_ex_time);
		}
		
		// Keeps only the first two characters of the selected item as the zone id, so "05 : Night
		// shift" gives "05". The blank item trims to length 0 and is stored as " ".
		Object timeZone = StringUtil.getValueFromComponent(compArray.get(13));
		if(timeZone != null ) {
			String id_time = timeidBox.getSelectedItem().toString();
			if ( id_time.trim().length() >= 2 )
				id_time = id_time.substring(0, 2);
			timeZone = new String(id_time);
		}

		// Writes into whatever row is selected. That is the edited row because the table was
		// disabled during edit mode, and the row only moves later, when the caller re-sorts.
		int row = table.getSelectedRow();
		this.newCode = StringUtil.getValueFromComponent(compArray.get(0));
		table.setValueAt(StringUtil.getValueFromComponent(compArray.get(0)), row, 0);
		table.setValueAt(StringUtil.getValueFromComponent(compArray.get(1)), row, 1);
		table.setValueAt(StringUtil.getValueFromComponent(compArray.get(2)), row, 2);
		table.setValueAt(StringUtil.getValueFromComponent(compArray.get(3)), row, 3);
		table.setValueAt(StringUtil.getValueFromComponent(compArray.get(4)), row, 4);
		// Date and time are joined with two spaces here but three in SetObjectToTable;
		// SetDataToDetails trims after position 11, so both forms split back correctly.
		table.setValueAt(StringUtil.getValueFromComponent(compArray.get(5)) + "  "
				+ tmp_st_time, row, 5);
		table.setValueAt(StringUtil.getValueFromComponent(compArray.get(6)) + "  "
				+ tmp_ex_time, row, 6);
		table.setValueAt(DatetimeUtil.getCurrentDateTime(), row, 7);
		table.setValueAt(StringUtil.getValueFromComponent(compArray.get(10)), row, 8);
		table.setValueAt(StringUtil.getValueFromComponent(compArray.get(11)), row, 9);
		table.setValueAt(StringUtil.getValueFromComponent(compArray.get(12)), row, 10);
		table.setValueAt(timeZone, row, 11);
		table.setValueAt(StringUtil.getValueFromComponent(compArray.get(14)), row, 12);
		
		// Set Face Value to table
		if( facePanel != null ) {
			table.setValueAt(facePanel.getSnCardFace(), row, 13);
			table.setValueAt(facePanel.getPinCodeFace(), row, 14);
			table.setValueAt(Integer.toString(facePanel.getIdentifyMode()), row, 15);
			table.setValueAt(facePanel.getName(), row, 16);
		}
	}

	/**
	 * Copies one table row into the form and the face tab. The combined date-time columns are
	 * split back into separate date and time fields, and the flag columns become checkbox states.
	 */
	private void SetDataToDetails(int row) {
		if (row >= 0 && row < table.getRowCount()) {
			this.txtIDCard.setText(table.getValueAt(row, 0).toString());
			this.txtFName.setText(table.getValueAt(row, 1).toString());
			this.txtLName.setText(table.getValueAt(row, 2).toString());
			this.txtIssue.setText(table.getValueAt(row, 3).toString());
			this.txtPincode.setText(table.getValueAt(row, 4).toString());
			this.txtRefID.setText(table.getValueAt(row, 12).toString());
			
			// Takes the first ten characters as the date and everything after position 11,
			// trimmed, as the time. A value like a ten-character date, three spaces and "08:30"
			// gives the date and "08:30"; a shorter value leaves the failing part empty through
			// the catch.
			String tmpDate = table.getValueAt(row, 5).toString();
			String sDate = "";
			String sTime = "";
			if ( tmpDate != null && tmpDate.trim().length() > 0 ) {
				try {
					sDate = tmpDate.trim().substring(0, 10);
				} catch (Exception e) {
					
				}
				try {
					sTime = tmpDate.trim().substring(11, tmpDate.length()).trim();
				} catch (Exception e) {
					
				}
				
				
			}
			this.txtStDate.setText(sDate);
			this.txtStTime.setText(sTime);
			
			String eDate = "";
			String eTime = "";
			tmpDate = table.getValueAt(row, 6).toString();
			if ( tmpDate != null && tmpDate.trim().length() > 0 ) {
				try {
					eDate = tmpDate.trim().substring(0, 10);
				} catch (Exception e) {
					
				}
				try {
					eTime = tmpDate.trim().substring(11, tmpDate.length()).trim();
				} catch (Exception e) {
					
				}
				
			}
			this.txtExpDate.setText(eDate);
			this.txtExpTime.setText(eTime);
			
			// Check if this record uses finger
			String tmpUseF = table.getValueAt(row, 3+5).toString();
			boolean isStatus = false;
			if( tmpUseF.trim().equals("1") ) 
				isStatus = true;
			this.chkFinger.setSelected(isStatus);
			
			this.txtSerialCard.setText(table.getValueAt(row, 9).toString());
			
			// Check if this record uses serial card
			String tmpUseM = table.getValueAt(row, 10).toString();
			isStatus = false;
			if( tmpUseM != null && tmpUseM.trim().equals("1") ) 
				isStatus = true;
			this.chkUseSerialCard.setSelected(isStatus);
			
			// Time index
			if ( this.data_time != null) {
				String timeIndex = table.getValueAt(row, 11).toString();
				for ( int i = 0; i < this.data_time.length; i++) {
					if ( timeIndex.equals(this.data_time[i][0])) {
						this.timeidBox.setSelectedItem(this.data_time[i][0] + " : "
								+ this.data_time[i][1]);
						break;
					}
					this.timeidBox.setSelectedIndex(0);
				}
			}
			
			if( facePanel != null ) {
				facePanel.setSnCardFace(table.getValueAt(row, 13).toString());
				facePanel.setPinCodeFace(table.getValueAt(row, 14).toString());
				// A missing or empty identify mode becomes 0; any other value must parse as an
				// integer or this throws.
				if( table.getValueAt(row, 15) == null || table.getValueAt(row, 15).equals("") ) {
					facePanel.setIdentifyMode(0);
				}else facePanel.setIdentifyMode(Integer.parseInt(table.getValueAt(row, 15).toString()));
				facePanel.setName(table.getValueAt(row, 16).toString());
				facePanel.setEmpId(table.getValueAt(row, 0).toString());
				
				showFaceID(row);
			}
		}
	}

	/**
	 * Returns the first row whose column 0 equals the trimmed newCode, or -1 if none. Used to
	 * reselect a record after sorting has moved it; the cell must be a String for equals to match.
	 */
	private int GetRowTableSelection() {
		int row = -1;
		for (int i = 0; i < table.getRowCount(); i++) {
			if (table.getValueAt(i, 0).equals(newCode.trim()))
				return i;
		}
		return row;
	}

	/**
	 * Case-insensitive substring search down a single column, starting at rBegin. It returns {row,
	 * column} of the first hit, or null when no row from rBegin to the end matches.
	 */
	private int[] FindText(int rBegin, int cBegin, String findStr) {
		int[] result = null;
		int totalRow = table.getRowCount();
		for (int i = rBegin; i < totalRow; i++) {
			String tmp = table.getValueAt(i, cBegin).toString().toLowerCase();
			if (tmp.indexOf(findStr.toLowerCase()) > -1) {
				result = new int[2];
				result[0] = i;
				result[1] = cBegin;
				return result;
			}
		}
		return result;
	}

	/**
	 * Edit-mode duplicate check: the form ID may equal its own row (the selected one) but no other
	 * row. Returns false on the first clash.
	 */
	private boolean CheckDuplicateID() {
		boolean result = true;
		String newID = StringUtil.getValueFromComponent(compArray.get(0));
		int oldRow = table.getSelectedRow();
		for (int i = 0; i < table.getRowCount(); i++) {
			String tmp = table.getValueAt(i, 0).toString();
			if (tmp.trim().equals(newID.trim()) && oldRow != i)
				return false;
		}
		return result;
	}

	/**
	 * Add-mode duplicate check: the form ID must not equal the trimmed ID of any existing row.
	 */
	private boolean CheckDuplicateIDAddAction() {
		boolean result = true;
		String newID = StringUtil.getValueFromComponent(compArray.get(0));
		for (int i = 0; i < table.getRowCount(); i++) {
			String tmp = table.getValueAt(i, 0).toString();
			if (tmp.trim().equals(newID.trim()))
				return false;
		}
		return result;
	}
	
	/**
	 * Loads time zones from the XML path and fills the combo with a leading blank item followed by
	 * "id : description" entries, keeping the raw rows in data_time for matching later.
	 */
	private void SetTimeSelect() {
		this.timeidBox.addItem(" ");
		TimeZoneDescDB timeZoneDB = new TimeZoneDescDB(fileIO.getPathXML());
		this.data_time = timeZoneDB.getData();
		if (this.data_time != null) {
			for (int i = 0; i < data_time.length; i++) {
				this.timeidBox.setFont(FontUtil.serifNomal12);
				this.timeidBox.addItem(this.data_time[i][0] + " : "
						+ this.data_time[i][1]);
			}
		}
		
		return ;
	}
	
	/**
	 * Builds the [tag, value] pairs for one XML record, one per tag element. Indexes 0 to 7, 11,
	 * 12 and 14 read the same compArray slot, while 8 reads the finger box (slot 10), 9 and 10 the
	 * start and expire times (slots 8 and 9), and 13 the zone id. Blank values are stored as a
	 * single space.
	 */
	private synchronized Object[][] SetObjectToXML() {
		Object[][] data = new Object[tagElement.length][2];
		for (int i = 0; i < data.length; i++) {
			String result = "";
			data[i][0] = tagElement[i];
			if ( i==8 ) 
				result = StringUtil.getValueFromComponent(compArray.get(10));
			else if ( i == 9 ) {
				result = StringUtil.getValueFromComponent(compArray.get(8));
				if (result == null || result.trim().equals("")) 
					result = "00:00";
			}
			else if ( i == 10 ) {
				result = StringUtil.getValueFromComponent(compArray.get(9));
				if (result == null || result.trim().equals("")) 
					result = "23:59";
			}
			else if ( i == 13) {
				result = StringUtil.getValueFromComponent(compArray.get(13));
				if (result == null || result.trim().equals("")) 
					result = "00";
				else if ( result.trim().length() >= 2 )
					result = result.substring(0, 2);
			}else {
				// Reaches slot 7, which is null; if the lookup throws, the catch stores a blank,
				// and if it returns null the check below stamps the current date-time.
				try {
					result = StringUtil.getValueFromComponent(compArray.get(i));
				} catch (Exception e) {
					result = " ";
				}
				
			}

			if (result == null)
				result = DatetimeUtil.getCurrentDateTime();

			// Records the form ID as newCode; the Add path relies on this for the face lookup, the
			// photo name and the integration post.
			if ( i == 0 ) this.newCode = result;
			
			if (result.trim().equals("")) result = " ";
			data[i][1] = result;
		}
		return data;
	}
	
	/**
	 * Turns an XML record into a table row. Indexes 9 and 10 are dropped and their times are
	 * appended to 5 and 6 with three spaces, so XML 11 to 14 shift down to table columns 9 to 12.
	 * The array is sized to the tag count, so its last two slots stay null until the caller fills
	 * the face columns.
	 */
	private synchronized Object[] SetObjectToTable(Object[][] dataXML) {
		Object[] data = null;
		if(dataXML != null) {
			data = new Object[tagElement.length];
			
			int index = 0;
			for (int i = 0; i < dataXML.length; i++) {
				String result = "";
				if ( i!=9 && i!=10) {
					if ( i==5 || i==6)
						result = dataXML[i][1] + "   " + dataXML[i+4][1];
					else result = dataXML[i][1].toString();
					data[index] = result;
					index++;
				}
					
			}
			return data;
		}
		return data;
	}
	
	/**
	 * Builds [tag, value] pairs for the face store: tag 0 takes the ID field, 1 the first name,
	 * and 2 to 4 the face tab's serial card, pin and identify mode. Any further tags get no value.
	 * Returns null when there is no face store.
	 */
	private synchronized Object[][] SetObjectFaceToXML() {
		Object[][] data = null;
		
		if( dataFaceDB != null ) {
			data = new Object[dataFaceDB.getTagElement().length][2];
			
			for (int i = 0; i < dataFaceDB.getTagElement().length; i++) {
				data[i][0] = dataFaceDB.getTagElement()[i];
				switch ( i ) {
				case 0: data[i][1] = txtIDCard.getText(); break;
				case 1: data[i][1] = txtFName.getText(); break;
				case 2: 
					if( facePanel != null )
						data[i][1] = facePanel.getSnCardFace();
					else data[i][1] = "";
					break;
				case 3: 
					if( facePanel != null )
						data[i][1] = facePanel.getPinCodeFace();
					else data[i][1] = "";
					break;
				case 4:
					if( facePanel != null )
						data[i][1] = Integer.toString(facePanel.getIdentifyMode());
					else data[i][1] = 0;
					break;
				}
			}
		}
		
		return data;
		
	}
	
	/**
	 * Picks the serial card, pin and identify-mode values out of a record in the layout
	 * SetObjectFaceToXML produces.
	 */
	private synchronized Object[] SetObjectFaceToTable(Object[][] dataXML) {
		Object[] data = null;
		
		if(dataXML != null) {
			data = new Object[3];
			data[0] = dataXML[2][1]; 	// SerialNumCard
			data[1] = dataXML[3][1];	// PinCode
			data[2] = dataXML[4][1]; 	// Identify mode
		}
		
		return data;
	}
	
	/**
	 * Builds the SQLite face record from the form ID and the face tab. Without a face store the
	 * returned object is left unfilled, and without a face panel only the ID is set.
	 */
	private synchronized EmployeeInfo SetObjectFaceToSQL() {
		EmployeeInfo employee = new EmployeeInfo();
		
		if( dataFaceDB != null ) {
			employee.setId(txtIDCard.getText());
			if( facePanel != null ) {
				employee.setIcCard(facePanel.getSnCardFace());
				employee.setPin(facePanel.getPinCodeFace());
				employee.setRecogPermission(Integer.toString(facePanel.getIdentifyMode()));
				employee.setName(facePanel.getName());
			}
			
		}
		
		return employee;
		
	}
	
	/**
	 * Gathers the form and face values into the object sent with the integration post on Add and
	 * Edit.
	 */
	private synchronized server.obj.EmployeeInfo SetEmployeeInfo() {
		server.obj.EmployeeInfo IDsObj = new
								server.obj.EmployeeInfo();
		IDsObj.setIdCard(txtIDCard.getText());
		IDsObj.setName(txtFName.getText());
		IDsObj.setSurname(txtLName.getText());
		if( facePanel != null ) {
			IDsObj.setNameE(facePanel.getName());
			IDsObj.setIcCard(facePanel.getSnCardFace());
			IDsObj.setPin(facePanel.getPinCodeFace());
			IDsObj.setRecogPermission(Integer.toString(facePanel.getIdentifyMode()));
		}
		return IDsObj;
	}
	
	/**
	 * Dispatches toolbar commands. Add and Edit unlock the form, Save validates and then commits
	 * according to actionButton, Cancel reloads the selected row, and the rest open dialogs or the
	 * PDF report.
	 */
	ActionListener ButtonListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			String cmdAction = e.getActionCommand();
			// Refreshes currentCode from the selected row on every press; if no row is selected,
			// the read throws and currentCode becomes null.
			if (table.getRowCount() > 0) {
				try {
					currentCode = table.getValueAt(table.getSelectedRow(), 0)
							.toString();
				} catch (Exception ex) {
					currentCode = null;
				}
			} else
				currentCode = null;

			if (cmdAction.equals("Add")) {
				maintabbed.setSelectedIndex(0);
				// Row selection is turned off while adding, so clicking the table cannot overwrite
				// the blank form.
				table.setRowSelectionAllowed(false);
				SetEnabledComponent(true);
				actionButton = cmdAction;
				ClearComponent();
			} else if (cmdAction.equals("Edit")) {
				if (currentCode == null) {
					Dialogbox.createDialogWarning(frame,
							LabelUtil.dlg_err_edit_data,
							LabelUtil.msg_err_edit_data_edit, 300, 50);
				} else {
					maintabbed.setSelectedIndex(0);
					table.setRowSelectionAllowed(true);
					SetEnabledComponent(true);
					actionButton = cmdAction;
				}
			} else if (cmdAction.equals("Delete")) {
				if (currentCode == null) {
					Dialogbox.createDialogWarning(frame,
							LabelUtil.dlg_err_delete_data,
							LabelUtil.msg_err_edit_data_del, 300, 50);
				} else {
					// The actual deletion runs in RemoveListener once the user confirms in this
					// dialog.
					dlgConfirm = Dialogbox.createDialogDeleteConfirm(frame,
							LabelUtil.dlg_confirm_delete_data,
							LabelUtil.msg_confirm_del, RemoveListener, null,
							null);
					dlgConfirm.setVisible(true);
				}
			} else if (cmdAction.equals("Save")) {
				boolean isSave = true;
				// Checks slots 0 to 3 in order (ID, first name, last name, issue); the first empty
				// one shows its message, takes focus and stops the save.
				for (int i = 0; i < 4; i++) {
					String tmp = StringUtil.getValueFromComponent(compArray
							.get(i));
					String msg = "";
					switch (i) {
					case 0:
						msg = "Can't save data : Please insert ID Card.";
						break;
					case 1:
						msg = "Can't save data : Please insert First Name.";
						break;
					case 2:
						msg = "Can't save data : Please insert Last Name.";
						break;
					case 3:
						msg = "Can't save data : Please insert Issue.";
						break;
					}
					if (tmp == null || tmp.trim().length() == 0) {
						isSave = false;
						Dialogbox.createDialogWarning(frame,
								LabelUtil.dlg_err_add_data, msg, 300, 50);
						compArray.get(i).grabFocus();
						break;
					}
				}

				if (isSave) {
					String tmp = StringUtil.getValueFromComponent(compArray
							.get(4));
					if (tmp != null) {
						tmp = tmp.trim();
						// A pin is optional, but a non-empty one shorter than four characters is
						// rejected; for example "12" fails and "" passes.
						if (tmp.length() > 0 && tmp.length() < 4) {
							isSave = false;
							Dialogbox.createDialogWarning(
									frame,
									LabelUtil.dlg_err_add_data,
									"Can't save data : Pin Code must no less\n4 character.",
									300, 50);
							compArray.get(4).grabFocus();
						}
					}
				}
				
				// Check Serial Card
				if ( isSave ) {
					String tmp = StringUtil.getValueFromComponent(compArray
							.get(12));
					// A value of "1" means the use-serial box is ticked, the same convention
					// SetDataToDetails reads from column 10; only then is the serial card field
					// required.
					if ( tmp.trim().equals("1") ) {
						tmp = StringUtil.getValueFromComponent(compArray
								.get(11));
						if( tmp == null || tmp.trim().length() == 0 ) {
							isSave = false;
							Dialogbox.createDialogWarning(frame, 
									LabelUtil.dlg_err_add_data, 
									"Can't save data : Please insert Serial Card.", 300, 50);
							txtSerialCard.grabFocus();
						}
					}
				}
				
				if ( isSave ) {
					// Besides building the record, this sets newCode from the ID field, which
					// every later step of this save uses.
					Object[][] dataToXML = SetObjectToXML();
					EmployeeInfo employee = SetObjectFaceToSQL();
					
					if ( actionButton.equals("Add") ) {
						Object[] dataToTable = SetObjectToTable(dataToXML);
						
						// Add data to table
						Object[] newdataToTable = new Object[ 17 ];
						System.arraycopy(dataToTable, 0, newdataToTable, 0, dataToTable.length);
						newdataToTable[13] = employee.getIcCard();		// Serial Number
						newdataToTable[14] = employee.getPin();  		// Pin Code
						newdataToTable[15] = employee.getRecogPermission();  	// Identify mode
						newdataToTable[16] = employee.getName();  		//Name
						
						if (CheckDuplicateIDAddAction()) {
							int resultDate = DatetimeUtil.compareDateToInt(
									txtStDate.getText().trim(),
									txtExpDate.getText().trim());
							boolean isSaveData = true;
							// A result of 0 rejects the dates outright. -1 accepts them without
							// looking at times, 1 also requires compareTime to pass, and any other
							// value is accepted.
							if( resultDate != 0 ) {
							
								switch( resultDate ) {
									// Less Than
									case -1:
										break;
									// More Than
									case 1:
										// Joins both times and splits on ":", so start "08:30" and
										// expire "17:00" give {"08", "30", "17", "00"} for
										// compareTime.
										String[] time = (txtStTime.getText().trim()
												+ ":" + txtExpTime.getText().trim()).split(":");
										isSaveData = DatetimeUtil.compareTime(time);
										break;
								}
								
								if( isSaveData == true ) {
									String mapCard = txtSerialCard.getText().trim();
									// Check serial card is blank or wrong number 8 & 14 charactor
									if( mapCard.length() != 0 && (mapCard.length() != 8 && 
												mapCard.length() != 14) ) {
										Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, 
																"Can't save data : Wrong Serial Card."+
																"\nPlease insert 0-9 or A-F (8 or 14 charactor)", 
																300, 50);
										txtSerialCard.grabFocus();
										return ;
									}else {
										// Nothing else is written unless the XML record is added.
										// After that the face row, photo, integration post and
										// table follow, and a later failure does not undo the XML
										// write.
										if (dataDB.addXMLDocument(dataToXML)) {
											// Save face data
											if ( dataFaceDB.getEmployeeByID(newCode) == null ) {
												dataFaceDB.addDBSQL(employee);
											}else {
												dataFaceDB.updateDBSQL(newCode, employee);
											}
											
											// Save to User File data folder
											if( facePanel!=null && 
													facePanel.getFileChoose() != null ) {
												facePanel.saveFileHeadPhoto(facePanel.getFileChoose(), newCode + ".jpg");
											}
											
											// Integrate to API Web Service
											IntegrationUtil inttegrateUtil = new IntegrationUtil(guiCenter);
											// Integer.toString(85) + 1 is string concatenation,
											// giving "851"; the delete path sends "850".
											inttegrateUtil.postIntegrationAPI(Integer.toString(85)+1, 
												newCode, SetEmployeeInfo());
											
											// Appends the row, re-sorts the model on column 0 and
											// reselects the new record by newCode, since sorting
											// may have moved it.
											cTableModel.insertRow(table.getRowCount(), newdataToTable);
											sort.sortAllRowsBy(cTableModel, 0, false);
											cTableModel.fireTableRowsInserted(0, table.getRowCount());
											table.setRowSelectionAllowed(true);
											table.changeSelection(GetRowTableSelection(), 0, false, false);
											// The form stays in edit mode and is cleared, so
											// another record can be added straight away.
											ClearComponent();
				
											log.info("[" + file_name + "] Add data id = "
													+ newCode);
											guiCenter.UpdateMsgStatusBar(file_name + "  : "
													+ table.getRowCount() + " Record");
										} else
											Dialogbox.createDialogWarning(frame,
													LabelUtil.dlg_err_add_data,
													LabelUtil.msg_err_save_incorrect, 300, 50);
									}
									
								}else Dialogbox.createDialogWarning(frame, 
														LabelUtil.dlg_err_add_data,
														"Can't save data : Wrong time.\nPlease change start time or expire time.", 
														300, 50);
							}else {
								Dialogbox.createDialogWarning(frame, 
										LabelUtil.dlg_err_add_data,
										"Can't save data : Wrong date.\nPlease change start date or expire date.", 
										300, 50);
							}
						} else{
							Dialogbox.createDialogWarning(frame,
									LabelUtil.dlg_err_add_data,
									LabelUtil.msg_err_save_dup_id, 300, 50);
							compArray.get(0).grabFocus();
						}
					}else if ( actionButton.equals("Edit") ) {
						if (CheckDuplicateID()) {
							int resultDate = DatetimeUtil.compareDateToInt(
									txtStDate.getText().trim(),
									txtExpDate.getText().trim());
							boolean isEditData = true;
							if( resultDate != 0 ) {
							
								switch( resultDate ) {
									// Less Than
									case -1:
										break;
									// More Than
									case 1:
										String[] time = (txtStTime.getText().trim()
												+ ":" + txtExpTime.getText().trim()).split(":");
										isEditData = DatetimeUtil.compareTime(time);
										break;
								}
								
								if( isEditData == true ) {
									
									String mapCard = txtSerialCard.getText().trim();
									// Check serial card is blank or wrong number 8 & 14 charactor
									if( mapCard.length() != 0 && (mapCard.length() != 8 && 
												mapCard.length() != 14) ) {
										Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, 
																"Can't save data : Wrong Serial Card."+
																"\nPlease insert 0-9 or A-F (8 or 14 charactor)", 
																300, 50);
										txtSerialCard.grabFocus();
										return ;
									}else {
										// currentCode is the old ID, so an edit that changes the
										// ID still replaces the original record; 0 reports a
										// failure, 1 continues, and any other result does nothing.
										int result = dataDB.updateXMLDocument(currentCode,
												dataToXML);
										if (result == 0)
											Dialogbox
													.createDialogWarning(
															frame,
															LabelUtil.dlg_err_edit_data,
															LabelUtil.msg_err_save_incorrect,
															300, 50);
										else if (result == 1) {
											// Save face data
											if ( dataFaceDB.getEmployeeByID(currentCode) == null ) {
												dataFaceDB.addDBSQL(employee);
											}else {
												dataFaceDB.updateDBSQL(currentCode, employee);
											}
											
											// Save to User File data folder
											if( facePanel!=null && 
													facePanel.getFileChoose() != null ) {
												// The photo is saved under the new ID, so after an
												// ID change showFaceID finds it.
												facePanel.saveFileHeadPhoto(facePanel.getFileChoose(), newCode + ".jpg");
											}
											
											IntegrationUtil inttegrateUtil = new IntegrationUtil(guiCenter);
											inttegrateUtil.postIntegrationAPI(Integer.toString(85)+1, 
													newCode, SetEmployeeInfo());
											
											// The table row has to be updated while the edited row
											// is still selected; then browse mode returns, the
											// rows are re-sorted and the record is found again by
											// newCode.
											UpdateDataToTable();
											SetEnabledComponent(false);
											sort.sortAllRowsBy(cTableModel, 0, false);
											cTableModel.fireTableRowsUpdated(0,
													table.getRowCount());
											
											table.changeSelection(
													GetRowTableSelection(), 0, false, false);
				
											log.info("[Employee File] Edit data id = "
													+ currentCode + " to " + newCode);
										}
									}
									
								}else Dialogbox.createDialogWarning(frame, 
														LabelUtil.dlg_err_add_data,
														"Can't save data : Wrong time.\nPlease change start time or expire time.", 
														300, 50);
							}else {
								Dialogbox.createDialogWarning(frame, 
										LabelUtil.dlg_err_add_data,
										"Can't save data : Wrong date.\nPlease change start date or expire date.", 
										300, 50);
							}
							
							
						}else {
							Dialogbox.createDialogWarning(frame,
									LabelUtil.dlg_err_edit_data,
									LabelUtil.msg_err_save_dup_id, 300, 50);
							compArray.get(0).grabFocus();
						}
					}
				}
			} else if (cmdAction.equals("Cancel")) {
				// Discards edits by reloading the selected row into the form before locking it;
				// while adding, this replaces the half-filled form.
				table.setRowSelectionAllowed(true);
				SetDataToDetails(table.getSelectedRow());
				SetEnabledComponent(false);
			} else if (cmdAction.equals("Search")) {
				// The main frame is disabled while the search dialog is open; CloseFindListener
				// enables it again.
				frame.setEnabled(false);
				dlgSearch = new DialogSearch(frame, searchLabel, FindListener,
						CloseFindListener);
				dlgSearch.setVisible(true);
				dlgSearch.SetFocus();
			} else if (cmdAction.equals("Print")) {
				gPDF = new GeneratePDFReport(fileIO.getPathXML());
				// Prints the current table contents, in their current order, using the PDF column
				// names and the widths in headerwidths.
				if (!gPDF.makeEmployeeReport(LabelUtil.pdf_employee,
						LabelUtil.report_employee, table, headerwidths,
						dataDB.getColumnNamesPDF())) {
					Dialogbox
							.createDialogWarningY(frame,
									LabelUtil.dlg_err_open_file,
									LabelUtil.msg_err_open_pdf, 300, 50);

				}
			} else if ( cmdAction.equals("Write") ) {
				// Copies the form ID, full name, issue, finger flag and the template tab's two
				// finger-present flags into the card record for the write dialog.
				FormatFileID empObj = new FormatFileID();
				empObj.setIdCard(txtIDCard.getText().trim());
				empObj.setIdName(txtFName.getText().trim()+ " "+ txtLName.getText().trim());
				empObj.setIssue(txtIssue.getText().trim());
				String useF = "0";
				if ( chkFinger.isSelected() ) useF = "1";
				empObj.setUseFinger(useF);
				empObj.setHave1(templatePanel.isHaveFinger1());
				empObj.setHave2(templatePanel.isHaveFinger2());
				
				if( fileIO.isSecuGen() ) {
					command = Integer.toString(42);
				}else {
					command = Integer.toString(26);
				}
				
				DialogWriteGeneralCard dlgWriteCard = 
							new DialogWriteGeneralCard(guiCenter, fileIO, command, empObj);
				dlgWriteCard.setVisible(true);
			} else if ( cmdAction.equals("Enroll") ) {
				if ( fileIO.isSecuGen() ) {
					command = Integer.toString(41);
				}else {
					command = Integer.toString(25);
				}
				// Enrollment is keyed by the ID field's current text, and is refused if it is
				// blank.
				String tmp = StringUtil.getValueFromComponent(compArray.get(0));
				String msg = "Can't save data : Please insert ID Card.";
				if ( tmp.trim().length() > 0 ) {
					DialogEnrollFinger dlgEnroll = 
								new DialogEnrollFinger(guiCenter, fileIO, command, tmp);
					dlgEnroll.setVisible(true);
				}else {
					Dialogbox.createDialogWarning(frame,
							LabelUtil.dlg_err_add_data, msg, 300, 50);
					compArray.get(0).grabFocus();
				}
			}
		}
	};

	/**
	 * Runs after delete is confirmed. It removes the XML record first and, only if that succeeds,
	 * the face row, the table row, the head photo and the integration entry. Any exception shows a
	 * warning instead.
	 */
	ActionListener RemoveListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			try {
				currentCode = table.getValueAt(table.getSelectedRow(), 0)
						.toString();
				if (dataDB.removeXMLDocument(currentCode)) {
					
					// Delete face data
					if ( dataFaceDB != null ) {
						dataFaceDB.deleteDBSQL(currentCode);
					}
					
					if (table.getSelectedRow() >= 0) {
						int selectRow = table.getSelectedRow();
						cTableModel.removeRow(table.getSelectedRow());
						cTableModel.fireTableRowsDeleted(0,
								table.getRowCount());
						// When the removed row was the last one, the selection moves up one row
						// and the form is cleared.
						if (selectRow == table.getRowCount()) {
							selectRow -= 1;
							ClearComponent();
						}
						table.changeSelection(selectRow, 0, false, false);
						
						// Delete head photo
						String fileHeadPhoto = currentCode + ".jpg";
						fileIO.checkDirectoryAndDeleteFile(fileIO.getPathHeadPhoto(), 
																fileHeadPhoto);
						
						// Integrate to API Web Service
						IntegrationUtil inttegrateUtil = new IntegrationUtil(guiCenter);
						// Integer.toString(85) + 0 concatenates to "850"; the post carries the
						// deleted ID and no employee data.
						inttegrateUtil.postIntegrationAPI(Integer.toString(85)+0, 
								currentCode, null);
						
						log.info("[" + file_name + "] Delete data id = "
								+ currentCode);
					}
					guiCenter.UpdateMsgStatusBar(file_name + "  : "
							+ table.getRowCount() + " Record");
				} else {
					Dialogbox.createDialogWarning(frame,
							LabelUtil.dlg_err_delete_data,
							LabelUtil.msg_err_del_data, 300, 50);
				}
			} catch (Exception ex) {
				Dialogbox.createDialogWarning(frame,
						LabelUtil.dlg_err_edit_data,
						LabelUtil.msg_err_edit_data_del, 300, 50);
			}
		}
	};

	/**
	 * Finds the next match for the dialog text in the chosen column. It starts after the selected
	 * row and wraps to the top once; an empty query or no match shows the error label and disables
	 * row selection.
	 */
	ActionListener FindListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String findStr = dlgSearch.getTxtSearch();
			if (findStr.trim().length() == 0) {
				dlgSearch.setText(label_search_error, Color.RED);
				table.setRowSelectionAllowed(false);
			} else {
				table.setRowSelectionAllowed(true);
				dlgSearch.setText("", null);
				int row = table.getSelectedRow();
				colBegin = dlgSearch.getSelected();
				// Maps the dialog's label index to a table column: 0 to 2 stay, 3 to 5 become 5 to
				// 7, 6 becomes 9 (serial card) and 7 becomes 12 (reference id).
				if( colBegin == 3 || colBegin == 4 || colBegin == 5) {
					colBegin = colBegin + 2;
				}else if ( colBegin == 6 ) {
					colBegin = 9; 
				}else if ( colBegin == 7 ) {
					colBegin = 9+3;
				}
				
				if (isBeginFocus) {
					isBeginFocus = false;
					rowBegin = row;
				}else {
					rowBegin = row + 1;
					// A start equal to the row count finds nothing in FindText, and the
					// wrap-around search below then begins at row 0.
					if (rowBegin > table.getRowCount())
						rowBegin = 0;
				}
				
				int[] rc = FindText(rowBegin, colBegin, findStr);
				if (rc == null) {
					// Start to begin search
					rc = FindText(0, colBegin, findStr);
					if (rc == null) {
						dlgSearch.setText(label_search_error, Color.RED);
						table.setRowSelectionAllowed(false);
					} else {
						table.changeSelection(rc[0], rc[1], false, false);
						dlgSearch.setText(label_search_complete, Color.BLACK);
						table.requestFocus();
					}
				} else {
					table.changeSelection(rc[0], rc[1], false, false);
					dlgSearch.setText(label_search_complete, Color.BLACK);
					table.requestFocus();
				}
			}
			dlgSearch.requestFocus();
		}
	};

	/**
	 * Closes the search dialog and re-enables the frame. Row selection comes back only when no add
	 * is in progress; after an edit that has been saved, the saved record is reselected by
	 * newCode.
	 */
	ActionListener CloseFindListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			frame.setEnabled(true);
			dlgSearch.setVisible(false);
			dlgSearch.dispose();
			if (actionButton == null)
				table.setRowSelectionAllowed(true);
			else {
				if (actionButton.equals("Add")) {
					if (btAdd.isEnabled())
						table.setRowSelectionAllowed(true);
					else
						table.setRowSelectionAllowed(false);
				} else if (actionButton.equals("Edit")) {
					table.setRowSelectionAllowed(true);
					if (!btAdd.isEnabled() && newCode != null)
						table.changeSelection(GetRowTableSelection(), 0, false,
								false);
				} else
					table.setRowSelectionAllowed(true);
			}
		}
	};
	
	/**
	 * Encodes the same text-field cycle as the setNextFocus chain in CreateDetail. Moving
	 * backwards keeps the current component, and the default, first and last components are null.
	 */
	class MyFocusTraversalPolicy extends FocusTraversalPolicy {
	    public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
	    	if ( aComponent.equals(txtIDCard) ) {
	    		return txtRefID;
	    	}else if ( aComponent.equals(txtRefID) ) {
	    		return txtFName;
	    	}else if ( aComponent.equals(txtFName) ) {
	    		return txtLName;
	    	}else if ( aComponent.equals(txtLName) ) {
	    		return txtIssue;
	    	}else if ( aComponent.equals(txtIssue) ) {
	    		return txtPincode;
	    	}else if ( aComponent.equals(txtPincode) ) {
	    		return txtSerialCard;
	    	}else return txtIDCard;
	    }
	    @Override
	    public Component getComponentBefore(Container focusCycleRoot,
	        Component aComponent) {
	      return aComponent;
	    }

	    @Override
	    public Component getDefaultComponent(Container focusCycleRoot) {
	      return null;
	    }

	    @Override
	    public Component getFirstComponent(Container focusCycleRoot) {
	      return null;
	    }

	    @Override
	    public Component getLastComponent(Container focusCycleRoot) {
	      return null;
	    }
	    
	    
	}
	
	/**
	 * Shows finger-template details for the record in a row. If ID + ".DAT" exists in the template
	 * folder, up to six entries from fileIO.getFinger are read in pairs of three (present,
	 * security, finger number) for fingers 1 and 2. The template box then shows index 0, otherwise
	 * index 2.
	 */
	public void showTemplateID(int row) {
		boolean result = false;
		String pathTemplate = fileIO.getPathTPL();
		String idCard = "";
		
		if ( row >= 0 && row < table.getRowCount() )
			idCard = table.getValueAt(row, 0).toString();
		
		result = FileUtility.checkFileExists(pathTemplate, idCard+".DAT");
		if( result ) {
			int index = 0;
			Iterator<String> itrList = fileIO.getFinger(pathTemplate, idCard).iterator();
			String temp = null;
			while ( itrList.hasNext() ) {
				temp = itrList.next();
				switch ( index ) {
					case 0: templatePanel.setHaveFinger1(true); break;
					case 1: templatePanel.setSecureFg1(temp); break;
					case 2:
						// A finger number of "*" is stored as -1; any other entry must parse as an
						// integer or this throws.
						if( temp.equals("*") ) temp = "-1";
						templatePanel.setFingerNo1(Integer.parseInt(temp)); 
						break;
					case 3: templatePanel.setHaveFinger2(true); break;
					case 4: templatePanel.setSecureFg2(temp); break;
					case 5:
						if( temp.equals("*") ) temp = "-1";
						templatePanel.setFingerNo2(Integer.parseInt(temp)); 
						break;
				}
				index++;
			}
			templatePanel.setTemplateBox(0);
		}else {
			templatePanel.setTemplateBox(2);
		}
		
		templatePanel.setHaveFinger(result);
		templatePanel.DisplayTemplate(templatePanel.getTemplateBox().getSelectedIndex());
	}
	
	/**
	 * Points the face tab at ID + ".jpg" in the head-photo folder, or at "" when that file is
	 * missing.
	 */
	public void showFaceID(int row) {
		boolean result = false;
		String pathTemplate = fileIO.getPathHeadPhoto();
		String idCard = "";
		String fileName = "";
		
		if ( row >= 0 && row < table.getRowCount() )
			idCard = table.getValueAt(row, 0).toString();
		
		result = FileUtility.checkFileExists(pathTemplate, idCard+".jpg");
		if( result ) {
			// The folder and file name are joined without a separator, so getPathHeadPhoto is
			// expected to end with one.
			fileName = pathTemplate + idCard + ".jpg";
		}else fileName = "";
			
		if( facePanel != null )
			facePanel.setHeadPhoto(fileName);
		
		
	}

}
