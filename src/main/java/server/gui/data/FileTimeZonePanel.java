/*
 * Maintains time zone records through TimeZoneDescDB in a Swing panel. Each record holds an ID, a
 * description and one time description ID for each of seven weekdays and a holiday. A table lists
 * the records, and selecting a row fills the ID and description fields and the eight day tabs. On
 * each tab, the chosen time description ID is looked up in TimeDescriptionDB and expanded into
 * five read-only time ranges and ten checkboxes. ButtonListener runs an add/edit mode, switched by
 * SetEnabledComponent, where Save turns the fields into tag/value pairs, writes them, reloads the
 * store and reselects the saved row by ID. The shared arrays are indexed by day: day d owns combo
 * d, time rows 5d to 5d+4 and checkboxes 10d to 10d+9.
 */
package server.gui.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.data.TimeDescriptionDB;
import server.data.TimeZoneDescDB;
import server.file.FileIOManager;
import server.file.GeneratePDFReport;
import server.gui.GuiCenter;
import server.gui.dialogbox.DialogSearch;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasic;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.Accessory;
import server.utility.gui.CellIndependentTableModel;
import server.utility.gui.SortByDataTable;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.TableBorder;
import utility.fieldUI.MyTextField;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;

public class FileTimeZonePanel extends JPanel 
{
private	GuiCenter 		guiCenter = null;
private FileIOManager 	fileIO = null;
private JFrame 			frame = null;
private Logger 			log = null;

/**
 * Used as the panel title, the status bar prefix and the tag in every log line.
 */
private String file_name = LabelUtil.menuTimeZoneFile;

/**
 * Replaced by a fresh instance after every successful write, so later writes and the report read
 * the current file.
 */
private TimeZoneDescDB dataDB = null; 
/**
 * Raw record rows, read by SetDataToDetails using the table row index; columns 3, 5, ..., 17 hold
 * the Sunday to holiday time IDs.
 */
private Object[][] data = null;
/**
 * Rows from TimeDescriptionDB: column 0 is the ID and columns 2 to 16 are the fifteen values
 * expanded per day; null when none exist, which stops an add in ClearComponent.
 */
private Object[][] data_time = null;

private String[] columnNames = null;
private CellIndependentTableModel cTableModel = null;
private CellIndependentTable table = null;
private String[] tagElement = null;
private SortByDataTable sort = null;

private JDialog dlgConfirm = null;
private DialogSearch dlgSearch = null;
/**
 * The selected index from the search dialog is used directly as the table column, so this order
 * must match columns 0 and 1.
 */
private String[] searchLabel = {"TimeZone ID","Description"};

/**
 * True until the first search; the first search starts at the selected row and later ones start at
 * the row after it.
 */
private boolean isBeginFocus = true;
private int rowBegin;
private int colBegin;

/**
 * ID in column 0 of the selected row when a button is pressed, or null when the table is empty or
 * nothing is selected.
 */
private String currentCode = null;
/**
 * Last mode entered, "Add" or "Edit"; Save and CloseFindListener branch on it, and it is null
 * before either is used.
 */
private String actionButton = null;
/**
 * Zero-padded ID set by SetObjectToXML, used by GetRowTableSelection to find the saved row after
 * sorting.
 */
private String newCode = null;

private JButton btAdd = null;
private JButton btEdit = null;
private JButton btDelete = null;
private JButton btCancel = null;
private JButton btSave = null;
private JButton btSearch = null;
private JButton btPrint = null;

private MyTextField txttimezone_id = null;
private MyTextField txtdesc = null;
 	
/**
 * Index 0 to 6 is Sunday to Saturday and 7 is the holiday; item 0 of each is a blank meaning no
 * time description.
 */
private JComboBox[]		timeidBox = new JComboBox[8];			//JComboBox timeID

/**
 * Ten per day, in a five-row, two-column grid; even indexes carry the lb_use_pin label and odd
 * ones lb_use_bio.
 */
private JCheckBox[] chkAction = new JCheckBox[80];				//CheckBox Action
/**
 * Forty rows, five per day; columns 0 to 3 hold the four two-character parts of one range, shown
 * as a:b - c:d.
 */
private MyTextField[][] txt_time = new MyTextField[40][6];		//TextField

/**
 * Snapshot of the eight combo selections taken by SetDataToDetails before expanding them.
 */
private Object[] itemSelect = new Object[8];

//Preview pdf
private GeneratePDFReport gPDF = null;
/**
 * Eighteen relative column widths handed to the PDF report.
 */
private float[] headerwidths = {8,28,12,10,8,8,10,8,8,10,8,8,10,8,8,10,8,8 };

private Border borderTxt = BorderFactory.createLineBorder(ColorUtil.colorBorderTxt,1);
//==============================================================================================
public FileTimeZonePanel(GuiCenter guiCenter)
{
	this.guiCenter = guiCenter;
	this.fileIO	 = guiCenter.getFileIO();
	this.frame  = guiCenter.getFrame();
	log = LogManager.getLogger(getClass().getName());
	
	setLayout(new BorderLayout());
	add(CreateBody(),BorderLayout.CENTER);
	
	// Starts in browse mode; this must follow CreateBody because it touches the buttons, table and
	// fields created there.
	SetEnabledComponent(false);
}
private JComponent CreateBody() 
{
	// The day tabs are built before CreateTable, because SetTimeSelect fills their combos and the
	// first row selection writes into their fields.
	JTabbedPane maintabbed = new JTabbedPane();	
	maintabbed.setFont(FontUtil.angsaBOLD12);
	
		maintabbed.add(CreateSunday(),"Sunday");
		maintabbed.add(CreateMonday(),"Monday");
		maintabbed.add(CreateTuesday(), "Tuesday");
		maintabbed.add(CreateWednesday(), "Wednesday");
		maintabbed.add(CreateThursday(),"Thursday");
		maintabbed.add(CreateFriday(), "Friday");
		maintabbed.add(CreateSaturday(),"Saturday");
		maintabbed.add(CreateHoliday(), "Holiday");
		
	JPanel panelBody = new JPanel(new BorderLayout());
	panelBody.add(CreateToolBar(),BorderLayout.PAGE_START);
	panelBody.add(CreateTable(), BorderLayout.CENTER);
	panelBody.add(maintabbed, BorderLayout.PAGE_END);
	
	PanelBasic panel = new PanelBasic(file_name,Color.white,FontUtil.angsaBOLD12,new EmptyBorder(0,0,0,0),null,10,guiCenter);
	panel.add(panelBody,BorderLayout.CENTER);
	return panel;
}
private JComponent CreateToolBar() 
{
	Border empBorder = BorderFactory.createEmptyBorder(1,3,1,3);
	Accessory accessor = new Accessory();
		
	// Each button's action command ("Add", "Edit", ...) is the string ButtonListener matches on.
	btAdd   = accessor.createButton(LabelUtil.bt_add,"", ButtonListener,"Add", null, true, StringUtil.createImageIcon(getClass(),"add.png",true), null,LabelUtil.bt_name_add, FontUtil.angsaNormal11, Color.WHITE,Color.BLACK,empBorder);
	btEdit  = accessor.createButton(LabelUtil.bt_edit,"", ButtonListener,"Edit", null, true, StringUtil.createImageIcon(getClass(),"edit.png",true), null,LabelUtil.bt_name_edit, FontUtil.angsaNormal11, Color.WHITE,Color.BLACK,empBorder);
	btDelete = accessor.createButton(LabelUtil.bt_delete,"", ButtonListener,"Delete", null, true, StringUtil.createImageIcon(getClass(),"remove.png",true), null,LabelUtil.bt_name_delete, FontUtil.angsaNormal11, Color.WHITE,Color.BLACK,empBorder);
	btSave = accessor.createButton(LabelUtil.bt_save,"", ButtonListener,"Save", null, true, StringUtil.createImageIcon(getClass(),"save.png",true), null,LabelUtil.bt_name_save, FontUtil.angsaNormal11, Color.WHITE,Color.BLACK,empBorder);
	btCancel = accessor.createButton(LabelUtil.bt_cancel,"", ButtonListener,"Cancel", null, true, StringUtil.createImageIcon(getClass(),"gem-remove.png",true), null,LabelUtil.bt_name_cancel, FontUtil.angsaNormal11, Color.WHITE,Color.BLACK,empBorder);
	btSearch = accessor.createButton(LabelUtil.bt_search,"", ButtonListener,"Search", null, true, StringUtil.createImageIcon(getClass(),"search.png",true), null,LabelUtil.bt_name_search, FontUtil.angsaNormal11, Color.WHITE,Color.BLACK,empBorder);
	btPrint = accessor.createButton(LabelUtil.bt_print,"", ButtonListener,"Print", null, true, StringUtil.createImageIcon(getClass(),"print.png",true), null,LabelUtil.bt_name_print, FontUtil.angsaNormal11, Color.WHITE,Color.BLACK,empBorder);
	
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
	
	Component[] compArray = {btAdd,btEdit,btDelete,btSave,btCancel,btSearch,btPrint};
	guiCenter.RegisterMouseListener(compArray);
	
	JPanel panelTool = new JPanel(new BorderLayout());
	panelTool.setBackground(Color.WHITE);
	panelTool.setBorder(new EmptyBorder(0,2,1,0));
	panelTool.add(toolBar,BorderLayout.PAGE_START);
	
	return panelTool;	
}
//==============================================================================================
private JComponent CreateTable() 
{		
	sort = new SortByDataTable();
	// Loads the store, then takes the rows, column titles and XML tag names from it; tagElement
	// later sizes the pairs built by SetObjectToXML.
	dataDB = new TimeZoneDescDB(fileIO.getPathXML());
	data = dataDB.getData();
	columnNames = dataDB.getColumnNamesSet();
	tagElement = dataDB.getTagElement();
	
	// Adds every time description ID to all eight combos after their blank item.
	SetTimeSelect();
	
	cTableModel = new CellIndependentTableModel(data, columnNames);
	table = new CellIndependentTable(cTableModel);
	table.initColumnSizes("TimeZoneDB",columnNames.length);								//set width of column
	table.getTableHeader().setReorderingAllowed(false);
	// Keeps the column set fixed, so rows inserted into the model later do not rebuild the widths
	// set above.
	table.setAutoCreateColumnsFromModel(false);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
	// Reloads the detail fields on every selection change; SetDataToDetails applies the strict row
	// range check itself.
	table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
		public void valueChanged(ListSelectionEvent event){
			int viewRow = table.getSelectedRow();
			if(viewRow >= 0 && viewRow <= table.getRowCount())
				SetDataToDetails(viewRow);				
		}});			
	table.setRowSelectionAllowed(true);
	// Selecting row 0 fires the listener above, so the first record is shown at startup; an empty
	// table leaves nothing selected.
	table.changeSelection(0, 0, false, false);
	
	JScrollPane scrollTable = new JScrollPane(table,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);		
	scrollTable.setBorder(new TableBorder(new Insets(0,0,1,0)));
	guiCenter.UpdateMsgStatusBar(file_name+"  : "+ table.getRowCount() +" Record");	
	
	JPanel panel = new JPanel(new BorderLayout());	
	panel.add(scrollTable,BorderLayout.CENTER);
	return panel;
}
//==========================================================================================
private JComponent CreateTimeID(int day) 
{
	timeidBox[day] = new JComboBox();
	timeidBox[day].setEnabled(true);
	// Index 0 stays blank, so ClearComponent can reset a combo to no time description by selecting
	// index 0.
	timeidBox[day].addItem(" ");			//[0]
	
	JPanel panelTimeID = new JPanel(new SpringLayout());	
	panelTimeID.add(new MyLabelUI(LabelUtil.lb_time_id));	
	panelTimeID.add(timeidBox[day]);
	SpringUtilities.makeGridColRow(panelTimeID,1,2,59,3,10,3,0,0,20,140);
	return panelTimeID;	
}
private JComponent CreateTimeLabel(){
	
	JPanel panelTimeLabel = new JPanel(new SpringLayout());
	panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time1));
	panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time2));
	panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time3));
	panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time4));
	panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time5));
	SpringUtilities.makeGridColRow(panelTimeLabel,5,1,63,3,6,4,0,5,20,30);
	return panelTimeLabel;
}
private JComponent CreateTimeDesc(int start,int end) {
	
	JPanel panelTimeDesc = new JPanel(new SpringLayout());
	// Each row adds field, ":", field, "-", field, ":", field, which gives the seven cells per row
	// the grid below expects.
	for(int i=start; i<end; i++){
		for(int j=0; j<4; j++){
			txt_time[i][j] = new MyTextField(borderTxt,FontUtil.serifNomal12);
			txt_time[i][j].setDocument(new JTextFieldLimit(2,1));
			txt_time[i][j].setEditable(false);
			txt_time[i][j].setHorizontalAlignment(SwingConstants.CENTER);
			panelTimeDesc.add(txt_time[i][j]);
			if (j == 1 || j == 3){
				if (j == 1){
					panelTimeDesc.add(new JLabel("-",SwingConstants.CENTER));
				}
			}else 
				panelTimeDesc.add(new JLabel(":",SwingConstants.CENTER));
		}
	}
	SpringUtilities.makeCompactGridTime(panelTimeDesc, 5, 7, 0, 0, 4,4,0,20, 8, 30);
	return panelTimeDesc;
}
private JComponent CreateCheckAction(int start,int end) {
	
	JPanel panelCheckAction = new JPanel(new SpringLayout());
	// Ten slots, because every call covers ten checkboxes; the slot index is relative to start.
	JPanel subPanel[] = new JPanel[10];
		
	for(int i=start; i<end; i++) {
		chkAction[i] = new JCheckBox();
		chkAction[i].setEnabled(false);
		subPanel[i-start] = new JPanel(new FlowLayout(FlowLayout.LEFT,1,1));
		subPanel[i-start].add(chkAction[i]);	
		
		// Uses the parity of the global index; every start passed in the shown calls is a multiple
		// of ten, so each grid row pairs one label of each kind.
		if( i%2 == 0)
			subPanel[i-start].add(new MyLabelUI(LabelUtil.lb_use_pin));
		else
			subPanel[i-start].add(new MyLabelUI(LabelUtil.lb_use_bio));		
			
		panelCheckAction.add(subPanel[i-start]);
	}
	SpringUtilities.makeCompactGridSouthDifXcol(panelCheckAction,5,2,0,2,5,4,0, 0, 20, 130);
	return panelCheckAction;
}
private JComponent CreateTimePanel(JComponent panelTop,JComponent panelTime) {
	
	JPanel panelInner = new JPanel(new BorderLayout());
	// Fixed size, so all eight tabs take the same space whatever their content.
	panelInner.setPreferredSize(new Dimension(640, 175));
	panelInner.add(panelTop,BorderLayout.NORTH);			//panel Time ID
	panelInner.add(panelTime,BorderLayout.WEST);			//panel Time description
		
	JPanel panelDetail = new JPanel(new BorderLayout());
	panelDetail.setBorder(new EmptyBorder(0,2,1,0));
	panelDetail.add(panelInner,BorderLayout.PAGE_START);
	return panelDetail;
}
private JComponent CreateSunday(){
	
	//TimeZone ID,Description
	txttimezone_id = new MyTextField(borderTxt,FontUtil.serifNomal12);
	// The record's ID and description fields live only on the Sunday tab, but they describe the
	// whole record.
	txttimezone_id.setEditable(false);
	txttimezone_id.setDocument(new JTextFieldLimit(2,1));
	JPanel panelTop1 = new JPanel(new SpringLayout());
	panelTop1.add(new MyLabelUI(LabelUtil.lb_timezone_id));	
	panelTop1.add(txttimezone_id);
	SpringUtilities.makeGridColRow(panelTop1,1,2,31,8,10,0,0, 0, 20, 140);
	
	txtdesc = new MyTextField(borderTxt,FontUtil.serifNomal12);
	txtdesc.setEditable(false);
	JPanel panelTop2 = new JPanel(new SpringLayout());
	panelTop2.add(new MyLabelUI(LabelUtil.lb_description));	
	panelTop2.add(txtdesc);
	SpringUtilities.makeGridColRow(panelTop2,1, 2, 13,8,10,0, 0, 0, 20, 280);
	
	JPanel panelTop = new JPanel(new BorderLayout());
	panelTop.setPreferredSize(new Dimension(0, 55));
	panelTop.add(panelTop1,BorderLayout.WEST);
	panelTop.add(panelTop2,BorderLayout.CENTER);
	// Sunday uses combo 0, time rows 0 to 4 and checkboxes 0 to 9.
	panelTop.add(CreateTimeID(0),BorderLayout.SOUTH);
	
	JPanel panelTime = new JPanel(new BorderLayout());
	panelTime.add(CreateTimeLabel(),BorderLayout.WEST);
	panelTime.add(CreateTimeDesc(0,5),BorderLayout.CENTER);
	panelTime.add(CreateCheckAction(0,10),BorderLayout.EAST);
		
	return CreateTimePanel(panelTop,panelTime);
}
private JComponent CreateMonday()
{
	JPanel panelTop = new JPanel(new BorderLayout());
	// Other days keep the same 55-pixel top strip, holding only their combo, so the time grids
	// line up across tabs.
	panelTop.setPreferredSize(new Dimension(0, 55));
	panelTop.add(CreateTimeID(1),BorderLayout.SOUTH);
	
	JPanel panelTime = new JPanel(new BorderLayout());
	panelTime.add(CreateTimeLabel(),BorderLayout.WEST);
	// Monday: time rows 5 to 9 and checkboxes 10 to 19.
	panelTime.add(CreateTimeDesc(5,10),BorderLayout.CENTER);
	panelTime.add(CreateCheckAction(10,20),BorderLayout.EAST);
		
	return CreateTimePanel(panelTop,panelTime);
}
private JComponent CreateTuesday()
{
	JPanel panelTop = new JPanel(new BorderLayout());
	panelTop.setPreferredSize(new Dimension(0, 55));
	panelTop.add(CreateTimeID(2),BorderLayout.SOUTH);
	
	JPanel panelTime = new JPanel(new BorderLayout());
	panelTime.add(CreateTimeLabel(),BorderLayout.WEST);
	// Tuesday: time rows 10 to 14 and checkboxes 20 to 29.
	panelTime.add(CreateTimeDesc(10,15),BorderLayout.CENTER);
	panelTime.add(CreateCheckAction(20,30),BorderLayout.EAST);
		
	return CreateTimePanel(panelTop,panelTime);
}
private JComponent CreateWednesday() {
	
	JPanel panelTop = new JPanel(new BorderLayout());
	panelTop.setPreferredSize(new Dimension(0, 55));
	panelTop.add(CreateTimeID(3),BorderLayout.SOUTH);
	
	JPanel panelTime = new JPanel(new BorderLayout());
	panelTime.add(CreateTimeLabel(),BorderLayout.WEST);
	// Wednesday: time rows 15 to 19 and checkboxes 30 to 39.
	panelTime.add(CreateTimeDesc(15,20),BorderLayout.CENTER);
	panelTime.add(CreateCheckAction(30,40),BorderLayout.EAST);
		
	return CreateTimePanel(panelTop,panelTime);
}
private JComponent CreateThursday() {
	
	JPanel panelTop = new JPanel(new BorderLayout());
	panelTop.setPreferredSize(new Dimension(0, 55));
	panelTop.add(CreateTimeID(4),BorderLayout.SOUTH);
	
	JPanel panelTime = new JPanel(new BorderLayout());
	panelTime.add(CreateTimeLabel(),BorderLayout.WEST);
	// Thursday: time rows 20 to 24 and checkboxes 40 to 49.
	panelTime.add(CreateTimeDesc(20,25),BorderLayout.CENTER);
	panelTime.add(CreateCheckAction(40,50),BorderLayout.EAST);
		
	return CreateTimePanel(panelTop,panelTime);
}
private JComponent CreateFriday(){
	
	JPanel panelTop = new JPanel(new BorderLayout());
	panelTop.setPreferredSize(new Dimension(0, 55));
	panelTop.add(CreateTimeID(5),BorderLayout.SOUTH);
	
	JPanel panelTime = new JPanel(new BorderLayout());
	panelTime.add(CreateTimeLabel(),BorderLayout.WEST);
	// Friday: time rows 25 to 29 and checkboxes 50 to 59.
	panelTime.add(CreateTimeDesc(25,30),BorderLayout.CENTER);
	panelTime.add(CreateCheckAction(50,60),BorderLayout.EAST);
		
	return CreateTimePanel(panelTop,panelTime);
}
private JComponent CreateSaturday()
{
	JPanel panelTop = new JPanel(new BorderLayout());
	panelTop.setPreferredSize(new Dimension(0, 55));
	panelTop.add(CreateTimeID(6),BorderLayout.SOUTH);
	
	JPanel panelTime = new JPanel(new BorderLayout());
	panelTime.add(CreateTimeLabel(),BorderLayout.WEST);
	// Saturday: time rows 30 to 34 and checkboxes 60 to 69.
	panelTime.add(CreateTimeDesc(30,35),BorderLayout.CENTER);
	panelTime.add(CreateCheckAction(60,70),BorderLayout.EAST);
	
	return CreateTimePanel(panelTop,panelTime);
}
private JComponent CreateHoliday() {
	
	JPanel panelTop = new JPanel(new BorderLayout());
	panelTop.setPreferredSize(new Dimension(0, 55));
	panelTop.add(CreateTimeID(7),BorderLayout.SOUTH);
	
	JPanel panelTime = new JPanel(new BorderLayout());
	panelTime.add(CreateTimeLabel(),BorderLayout.WEST);
	// Holiday: time rows 35 to 39 and checkboxes 70 to 79.
	panelTime.add(CreateTimeDesc(35,40),BorderLayout.CENTER);
	panelTime.add(CreateCheckAction(70,80),BorderLayout.EAST);
	
	return CreateTimePanel(panelTop,panelTime);
}
/**
 * Blanks every field for a new record, and is also used after a successful add or a delete of the
 * last row.
 */
private void ClearComponent()
{	
	txttimezone_id.setText("");
	txtdesc.setText("");
	for(int i=0; i<8; i++)
		timeidBox[i].setSelectedIndex(0);
	
	txttimezone_id.grabFocus();
	//set default
	for(int i=0; i<40; i++){						
		for(int j=0; j<4; j++){ 
			txt_time[i][j].setText("");
		}
	}	
	for(int i=0; i<80; i++){
		chkAction[i].setSelected(false);			
	}
	//warn when no Time Description exists yet
	if(data_time == null){
		// Adding is refused without time descriptions; switching back to browse mode stops the
		// user from filling the form.
		Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data,LabelUtil.msg_err_add_timedesc,300,50);
		SetEnabledComponent(false);
	}	
}
private void SetEnabledComponent(boolean setDefalut)
{
	// True means edit mode: Save and Cancel are on and Add is off; false means browse mode, the
	// reverse.
	btAdd.setEnabled(!setDefalut);
	btSave.setEnabled(setDefalut);
	btCancel.setEnabled(setDefalut);
	
	// With no rows, Edit, Delete, Search and Print stay off in either mode, since each needs a
	// selected record.
	if (table.getRowCount() == 0){
		btEdit.setEnabled(false);
		btDelete.setEnabled(false);
		btSearch.setEnabled(false);
		btPrint.setEnabled(false);
	}else {
		btEdit.setEnabled(!setDefalut);
		btDelete.setEnabled(!setDefalut);		
		btSearch.setEnabled(!setDefalut);
		btPrint.setEnabled(!setDefalut);
	}
	
	// Disabling the table during editing keeps the selection, and so the record being edited, from
	// changing.
	table.setEnabled(!setDefalut);
	txtdesc.setEditable(setDefalut);
	txttimezone_id.setEditable(setDefalut);
	
	Color bg = getBackground();
	// Editable controls get a white background in edit mode and the panel's own background in
	// browse mode.
	if(setDefalut)
		bg =Color.WHITE;
	for(int i=0; i<8; i++){			
		timeidBox[i].setEnabled(setDefalut);
		timeidBox[i].addActionListener(select_time);		
		timeidBox[i].setBackground(bg);		
	}
	txttimezone_id.setBackground(bg);
	// Tab order runs from the ID to the description to the Sunday combo.
	txttimezone_id.setNextFocus(txtdesc);
	txtdesc.setNextFocus(timeidBox[0]);	
}
private void UpdateDataToTable()
{
	// Only the ID and description cells of the selected row are rewritten; the day data is reread
	// from the store through data.
	int row = table.getSelectedRow();
	table.setValueAt(StringUtil.getValueFromComponent(txttimezone_id), row, 0);	
	table.setValueAt(StringUtil.getValueFromComponent(txtdesc), row, 1);
}
private void SetTimeSelect(){
	
	TimeDescriptionDB timedescDB = new TimeDescriptionDB(fileIO.getPathXML());
	data_time = timedescDB.getData();
	if(data_time != null)
	{
		for(int i=0; i<data_time.length;i++){
			for(int j=0; j<timeidBox.length; j++){
				// Each time description ID goes into every combo in turn, so all eight lists hold
				// the same IDs in file order.
				timeidBox[j].addItem(data_time[i][0]);
			}
		}
	}
}
private void SetDataToDetails(int row) {
		
	TimeDescriptionDB timedescDB = new TimeDescriptionDB(fileIO.getPathXML());
	// The time descriptions are reread on every call, so the details follow the current file.
	data_time = timedescDB.getData();
	
	if(row >=0 && row < table.getRowCount()){
		if (table.getRowCount() > 0){
			txttimezone_id.setText(table.getValueAt(row,0).toString());
			txtdesc.setText(table.getValueAt(row,1).toString());		
		}
		
		if(data_time != null)
		{	
			int str_index,end_index;
			//Display TimeID in JComboBox
			timeidBox[0].setSelectedItem(data[row][3]);				//Sunday [4]
			timeidBox[1].setSelectedItem(data[row][5]);				//Monday [6]
			timeidBox[2].setSelectedItem(data[row][7]);				//Tuesday [8]
			timeidBox[3].setSelectedItem(data[row][9]);				//Wednesday [10]
			timeidBox[4].setSelectedItem(data[row][11]);			//Thursday [12]
			timeidBox[5].setSelectedItem(data[row][13]);			//Friday [14]
			timeidBox[6].setSelectedItem(data[row][15]);			//Saturday [16]
			timeidBox[7].setSelectedItem(data[row][17]);			//Holiday	[18]	
			
			for(int i=0; i<timeidBox.length; i++){					//Set item select
				itemSelect[i] = timeidBox[i].getSelectedItem();
			}
					
			//Display TimeID in detail and Description 		
			int actItem = 0;
			int timeItem = 0;
					
			// Days are expanded in order, moving the shared counters: each found or blank day
			// moves timeItem by five and actItem by ten.
			for(int day=0; day < itemSelect.length; day++)
			{				
				if(itemSelect[day].toString().trim().length() > 0){				
					for(int j= 0; j<data_time.length; j++){
						if(data_time[j][0].equals(itemSelect[day])){					 				
							// Of the fifteen values, each length-11 value fills one time row, e.g.
							// "08:00-12:00" gives "08", "00", "12", "00" from offsets 0, 3, 6 and
							// 9. A length-1 value sets the next checkbox, checked only for "1".
							// Any other length, such as an empty value, clears the row and still
							// moves to the next one.
							for(int i=0; i<15; i++){
								String tmp = data_time[j][i+2].toString().trim();				
								str_index = 0;			//sub string
								end_index = 2;			//sub string
								
								if(tmp.length() != 1){
									for(int k=0; k<4;k++){
										if(tmp.length() == 11){
											txt_time[timeItem][k].setText(tmp.substring(str_index,end_index));
											// Moves three characters so the separator between each
											// two-character part is skipped.
											str_index = end_index + 1;
											end_index = str_index + 2;
										}else 
											txt_time[timeItem][k].setText("");
									}
									timeItem++;
								}else if(tmp.length() == 1){
									boolean isSelected = false;
									if(tmp.equals("1"))
										isSelected = true;
									chkAction[actItem].setSelected(isSelected);
									actItem++;
								}	
							}
							// Stops at the first time description whose ID matches.
							break;
						}
					}
				}
				else{
					// A blank day clears its five rows and ten checkboxes, so the counters stay
					// aligned for the days after it.
					for(int i=0; i<5; i++){
						for(int k=0; k<4;k++){
							txt_time[timeItem][k].setText("");
						}
						timeItem++;
					}					
					for(int i=0; i<10; i++){
						chkAction[actItem].setSelected(false);
						actItem++;
					}
				}
			}		
		}
	}
}
/**
 * Linear scan for the row whose ID equals newCode; returns -1 when none match.
 */
private int GetRowTableSelection(){
	
	int row = -1;
	for(int i=0; i<table.getRowCount(); i++){
		if (table.getValueAt(i, 0).equals(newCode.trim()))
			return i;
	}
	return row;
}
/**
 * Case-insensitive substring search in one column, from rBegin to the last row only; returns {row,
 * column} or null, and the caller does any wrap-around.
 */
private int[] FindText(int rBegin,int cBegin,String findStr) {
	
	int[] result = null;
	int totalRow = table.getRowCount();
	for (int i=rBegin; i<totalRow; i++)
	{
		String tmp = table.getValueAt(i, cBegin).toString().toLowerCase();
		if (tmp.indexOf(findStr.toLowerCase()) > -1)
		{
			result = new int[2];
			result[0] = i;
			result[1] = cBegin;
			return result;
		}
	}
	return result;
}
/**
 * Valid when no other row holds the typed ID. The selected row is skipped so an edit may keep its
 * own ID. An empty ID is not valid. As in the add check, a single digit is padded first.
 */
private boolean CheckDuplicateID() {
	  
	boolean result = true;
	String newID =  txttimezone_id.getText().trim();
	if(newID.length()==0)
		return false;
	if(newID.length()==1)
		newID = "0"+newID;
	int oldRow = table.getSelectedRow();
		
	for(int i=0; i<table.getRowCount(); i++)
	{
		String tmp = table.getValueAt(i, 0).toString();
		// When no row is selected, oldRow is -1 and every row counts as a clash.
		if (tmp.trim().equals(newID.trim()) && oldRow != i)
			return false;
	}
	return result;
}
/**
 * Returns 0 when the ID can be added, 1 when empty, 2 when it duplicates a row and 3 when it is
 * zero or above 20. For example "7" is padded to "07" and checked for duplicates, "0" becomes "00"
 * and gives 3, and "21" gives 3.
 */
private int CheckDuplicateIDAddAction() {
	  
	int result = 0;
	String newID =  txttimezone_id.getText().trim();
	
	if(newID.length()==1)
		newID = "0"+newID;
	
	if(newID.length() == 0)
		result = 1;
	else if(newID.equals("00") || newID.equals("0"))
		result = 3;	   
	else if( Integer.parseInt(newID) <= 20){
		for(int i=0; i<table.getRowCount(); i++)
		{
			String tmp = table.getValueAt(i, 0).toString();
			if (tmp.trim().equals(newID.trim()))
				result =  2;
		}	
	}else
		result = 3;
	
	return result;
} 
//======================================================================================
private synchronized Object[] SetObjectToTable(Object[][] dataXML){
	
	// Builds a table row from the tag/value pairs: data[0] first takes pair 0's tag, then the loop
	// overwrites it with the padded ID and puts the description in data[1], leaving the other
	// columns null.
	Object[] data = null;
	if(dataXML != null)
	{		
		data = new Object[columnNames.length];
		data[0] = dataXML[0][0];
		int index = 0;
		for(int i=0; i<2; i++)
		{
			String result = dataXML[i][1].toString();
			data[index] = result;
			index++;
		}
		return data;
	}
	return data;
}
private synchronized Object[][] SetObjectToXML() {
	
	// One tag/value pair per tag element: 0 is the padded ID and 1 the description. Even indexes 2
	// to 16 get day numbers 1 to 8, and odd indexes 3 to 17 get the combo selections from Sunday
	// to the holiday; e.g. i=2 gives "1" and i=3 gives combo 0's item.
	Object[][] data = new Object[tagElement.length][2];
	int j = 1;
	for(int i=0; i<data.length; i++){
		String result = "";
		if(i==2 || i==4||i==6||i==8||i==10|| i==12|| i==14|| i==16){
			result = Integer.toString(j);
			j++;
		}else if(i==0){
			result = txttimezone_id.getText().trim();
			if (result.length()==1)
				result = "0"+result;
			// Side effect relied on by Save: GetRowTableSelection uses this ID to reselect the
			// saved row.
			newCode = result;
		} else if(i==1)
			result = txtdesc.getText().trim();
		else if(i==3)
			result = timeidBox[0].getSelectedItem().toString();
		else if(i==5)
			result = timeidBox[1].getSelectedItem().toString();
		else if(i==7)
			result = timeidBox[2].getSelectedItem().toString();		
		else if(i==9)
			result = timeidBox[3].getSelectedItem().toString();
		else if(i==11)
			result = timeidBox[4].getSelectedItem().toString();
		else if(i==13)
			result = timeidBox[5].getSelectedItem().toString();
		else if(i==15)
			result = timeidBox[6].getSelectedItem().toString();
		else if(i==17)
			result = timeidBox[7].getSelectedItem().toString();
		
		if(result.trim().equals(""))
			result=" ";			//empty values are stored as a single space
		
		data[i][0] = tagElement[i];
		data[i][1] = result;		
	}
	return data;
}
//==============================================================================================
ActionListener select_time = new ActionListener() {
	// Applies the same expansion as SetDataToDetails, but from the live combo selections, so
	// changing any combo redraws all eight days.
	public void actionPerformed(ActionEvent e) {
		
		Object[] itemSelect = new Object[8]; 
		for(int i=0; i <=7; i++){
			 itemSelect[i] = timeidBox[i].getSelectedItem();
		}
		//Display TimeID in detail and Description				 	
		int actItem = 0;
		int timeItem = 0;
										
		int str_index,end_index;				//sub string
			 
		for(int day=0; day < itemSelect.length; day++)
		{	
			if(itemSelect[day].toString().trim().length() > 0){				
				for(int j= 0; j<data_time.length; j++){
					if(data_time[j][0].equals(itemSelect[day])){					 				
						for(int i=0; i<15; i++){
							String tmp = data_time[j][i+2].toString().trim();				
							str_index = 0;									//sub string
							end_index = 2;									//sub string
							
							if(tmp.length() != 1){
								for(int k=0; k<4;k++){
									if(tmp.length() == 11){
										txt_time[timeItem][k].setText(tmp.substring(str_index,end_index));
										str_index = end_index + 1;
										end_index = str_index + 2;
									}else 
										txt_time[timeItem][k].setText("");
								}
								timeItem++;
							}else if(tmp.length() == 1){
								boolean isSelected = false;
								if(tmp.equals("1"))
									isSelected = true;
								chkAction[actItem].setSelected(isSelected);
								actItem++;
							}	
						}
					}
				}
			}
			else{
				for(int i=0; i<5; i++){
					for(int k=0; k<4;k++){
						txt_time[timeItem][k].setText("");
					}
					timeItem++;
				}					
				for(int i=0; i<10; i++){
					chkAction[actItem].setSelected(false);
					actItem++;
				}
			}
		}	
	}
};
ActionListener ButtonListener = new ActionListener()
{
	public void actionPerformed(ActionEvent e) 
	{			 
		String cmdAction = e.getActionCommand();
	
		// When the selected row is -1, getValueAt throws, and currentCode falls back to null.
		if(table.getRowCount() > 0)
		{
			try{
				currentCode = table.getValueAt(table.getSelectedRow(), 0).toString();
			}catch (Exception ex) {
				currentCode = null;
			}
		}else
			currentCode = null;
		
		if(cmdAction.equals("Add")) 
		{
			// Row selection is switched off so clicking the table does not load another record
			// into the form.
			table.setRowSelectionAllowed(false);
			SetEnabledComponent(true);
			actionButton = cmdAction;
			ClearComponent();	
		}
		else if(cmdAction.equals("Edit")) 
		{
			if(currentCode == null)
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data,LabelUtil.msg_err_edit_data_edit,300,50);
			else 
			{
				table.setRowSelectionAllowed(true);
				SetEnabledComponent(true);
				actionButton = cmdAction;
			}	
		}
		else if(cmdAction.equals("Delete")) 
		{
			if(currentCode == null)				
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_delete_data,LabelUtil.msg_err_edit_data_del,300,50);
			else 
			{
				dlgConfirm = Dialogbox.createDialogDeleteConfirm(frame,LabelUtil.dlg_confirm_delete_data,LabelUtil.msg_confirm_del,RemoveListener,null,null);
				dlgConfirm.setVisible(true);			
			}
		}	
		else if(cmdAction.equals("Save")) 
		{	
			Object[][] dataToXML = SetObjectToXML();
			if(actionButton.equals("Add")) 
			{
				// Built before validation from the padded values produced by SetObjectToXML.
				Object[] dataToTable = SetObjectToTable(dataToXML);
				if(CheckDuplicateIDAddAction() == 0)
				{			
					if(dataDB.addXMLDocument(dataToXML))
					{					
						// Reloaded so that data matches the file for later SetDataToDetails calls.
						dataDB = new TimeZoneDescDB(fileIO.getPathXML());
						data = dataDB.getData();
						
						cTableModel.insertRow(table.getRowCount(), dataToTable);
						// The new row is appended, then rows are sorted by the ID column and the
						// row holding newCode is reselected.
						sort.sortAllRowsBy(cTableModel,0,false);							
						cTableModel.fireTableRowsInserted(0,table.getRowCount());
						table.setRowSelectionAllowed(false);
						table.changeSelection(GetRowTableSelection(),0,false,false);
						
						// The form is cleared but edit mode stays on, so further records can be
						// added in turn.
						ClearComponent();
						log.info("["+file_name+"] Add data id = "+newCode);
						guiCenter.UpdateMsgStatusBar(file_name+"  : "+ table.getRowCount() +" Record");	
					}else
						Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data,LabelUtil.msg_err_save_incorrect,300,50);						
				}else if (CheckDuplicateIDAddAction() == 1){
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data,LabelUtil.msg_err_save_timezone_id,300,50);
					txttimezone_id.grabFocus();
				}else if (CheckDuplicateIDAddAction() == 3){
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data,LabelUtil.msg_err_save_timezone_num,300,50);
					txttimezone_id.grabFocus();
				}else {			
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data,LabelUtil.msg_err_save_dup_timezoneid,300,50);
					txttimezone_id.grabFocus();
				}		
			}
			else if(actionButton.equals("Edit")) 
			{	
				if(CheckDuplicateID())
				{	
					// The old ID from the selected row is the key for the update, since the field
					// may now hold a new ID.
					currentCode = table.getValueAt(table.getSelectedRow(), 0).toString();					
					// 0 reports a failure and 1 a success; any other value shows nothing.
					int result = dataDB.updateXMLDocument(currentCode, dataToXML);
					if(result==0)
						Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data,LabelUtil.msg_err_save_incorrect,300,50);						
					else if (result==1)
					{
						dataDB = new TimeZoneDescDB(fileIO.getPathXML());
						data = dataDB.getData();	
						
						// The table cells change before sorting, so a changed ID moves to its
						// sorted place.
						UpdateDataToTable();
						SetEnabledComponent(false);										
						sort.sortAllRowsBy(cTableModel,0,false);			
						cTableModel.fireTableRowsUpdated(0,table.getRowCount());							
						log.info("["+file_name+"] Edit data id = "+currentCode+" to "+newCode);
						table.changeSelection(GetRowTableSelection(),0,false,false);
					}
				}else{
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data,txttimezone_id.getText().trim().length()==0
							? LabelUtil.msg_err_save_timezone_id : LabelUtil.msg_err_save_dup_timezoneid,300,50);
					txttimezone_id.grabFocus();
				}
			}			
		}
		else if(cmdAction.equals("Cancel")) 
		{		
			// Restores the selected record's stored values and returns to browse mode.
			table.setRowSelectionAllowed(true);
			SetDataToDetails(table.getSelectedRow());
			SetEnabledComponent(false);
		}
		else if(cmdAction.equals("Search")) 
		{				
			// The main frame stays disabled until CloseFindListener re-enables it.
			frame.setEnabled(false);
			dlgSearch = new DialogSearch(frame,searchLabel,FindListener,CloseFindListener);						 
			dlgSearch.setVisible(true);
			dlgSearch.SetFocus();
		}
		else if(cmdAction.equals("Print")) 		
		{
			gPDF = new GeneratePDFReport(fileIO.getPathXML());
			// The report reads the store itself; only titles, widths and column names are passed
			// in.
			if(!gPDF.makeTimeZoneReport(LabelUtil.pdf_timeZone, LabelUtil.report_timeZone, headerwidths,dataDB.getColumnNames()))
				Dialogbox.createDialogWarningY(frame, LabelUtil.dlg_err_open_file,LabelUtil.msg_err_open_pdf,300,50);
		}
	}
};
ActionListener RemoveListener = new ActionListener() 
{
	// Closes the confirmation dialog before removing anything.
	public void actionPerformed(ActionEvent e){ dlgConfirm.setVisible(false);dlgConfirm.dispose();
		
		try
		{
			// With no selected row, getValueAt throws and the catch below shows a warning.
			currentCode = table.getValueAt(table.getSelectedRow(), 0).toString();
			if(dataDB.removeXMLDocument(currentCode))									
			{						
				if(table.getSelectedRow() >= 0){
					int selectRow = table.getSelectedRow();	
					cTableModel.removeRow(table.getSelectedRow());
					cTableModel.fireTableRowsDeleted(0,table.getRowCount());
					dataDB = new TimeZoneDescDB(fileIO.getPathXML());
					data = dataDB.getData();
																	
					// Deleting the last row moves the selection up one, e.g. with 3 rows, deleting
					// row 2 leaves 2 rows and selects row 1.
					if(selectRow == table.getRowCount()){			
						selectRow = selectRow-1;						
						ClearComponent();
					}		
					table.changeSelection(selectRow,0,false,false);					 					
					log.info("["+file_name+"] Delete data id = "+currentCode);
				}	
				guiCenter.UpdateMsgStatusBar(file_name+"  : "+ table.getRowCount() +" Record");
			}else 
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_delete_data,LabelUtil.msg_err_del_data,300,50);					
			
		}catch (Exception ex) {
			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data,LabelUtil.msg_err_edit_data_del,300,50);
		}	
	}
};
ActionListener FindListener = new ActionListener()
{
	public void actionPerformed(ActionEvent e) 
	{	
		String findStr = dlgSearch.getTxtSearch();
		// An empty search shows the error text and switches off row selection.
		if(findStr.trim().length() == 0)
		{
			dlgSearch.setText(LabelUtil.lb_search_error,Color.RED);
			table.setRowSelectionAllowed(false);
		}
		else
		{
			table.setRowSelectionAllowed(true);
			dlgSearch.setText("",null);
			int[] rc = null;
			int row = table.getSelectedRow();
			colBegin = dlgSearch.getSelected();
			
			// Trace: with 10 rows and row 9 selected, a repeat search gives rowBegin 10, which is
			// not above 10, so FindText finds nothing and the search below restarts from row 0.
			if(isBeginFocus)
			{
				isBeginFocus = false;
				rowBegin = row;
			}
			else
			{
				rowBegin = row + 1;
				if(rowBegin > table.getRowCount())
					rowBegin = 0;
			}						
			rc = FindText(rowBegin,colBegin,findStr);						
			if (rc == null)
			{
				// Wraps around to search the whole column from the top.
				rc = FindText(0,colBegin,findStr);
				if(rc == null)
				{
					dlgSearch.setText(LabelUtil.lb_search_error,Color.RED);
					table.setRowSelectionAllowed(false);
				}
				else
				{
					table.changeSelection(rc[0],rc[1], false, false);
					dlgSearch.setText(LabelUtil.lb_search_complete,Color.BLACK);
					table.requestFocus();
				}
			}
			else
			{
				table.changeSelection(rc[0],rc[1], false, false);
				dlgSearch.setText(LabelUtil.lb_search_complete,Color.BLACK);
				table.requestFocus();
			}		
		}
		// Keeps the dialog in front for the next search.
		dlgSearch.requestFocus();		
	}
}; 
ActionListener CloseFindListener = new ActionListener()
{
	// Re-enables the frame and disposes the dialog before restoring selection for the current
	// mode.
	public void actionPerformed(ActionEvent e){ frame.setEnabled(true);dlgSearch.setVisible(false);dlgSearch.dispose();
	
		if (actionButton == null)
			table.setRowSelectionAllowed(true);
		else if(actionButton.equals("Add")){
			// While an add is in progress (Add disabled), row selection stays off so the form is
			// not overwritten.
			if (btAdd.isEnabled())
				table.setRowSelectionAllowed(true);
			else
				table.setRowSelectionAllowed(false);
		}
		else if(actionButton.equals("Edit")){
			table.setRowSelectionAllowed(true);
			// While an edit is in progress, the row holding newCode from the last save is
			// reselected.
			if(!btAdd.isEnabled() && newCode != null)
				table.changeSelection(GetRowTableSelection(),0,false,false);
		}
		else
			table.setRowSelectionAllowed(true);
	}	
};

}
