/*
 * Swing panel for viewing and editing holiday records, each a date and a description, kept in a
 * HolidayDB loaded from the FileIOManager's XML path and shown in a sortable table. Selecting a
 * row copies its cells into the detail fields below the table. Add or Edit puts the panel into
 * edit mode through SetEnabledComponent(true), and actionButton remembers which one Save must
 * finish. Save turns the fields into tag/value pairs with SetObjectToXML, writes them to
 * HolidayDB, and only when that succeeds changes the table model, re-sorts by date and reselects
 * the row holding newCode. Search opens a dialog that disables the frame and searches with
 * wrap-around; Print writes the table to a PDF report.
 */
package server.gui.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.data.HolidayDB;
import server.file.FileIOManager;
import server.file.GeneratePDFReport;
import server.gui.GuiCenter;
import server.gui.dialogbox.DialogSearch;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.DialogCalendarPanel;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasic;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.Accessory;
import server.utility.gui.CellIndependentTableModel;
import server.utility.gui.SortByDataTable;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.TableBorder;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

/**
 * <p>Panel that manages the <code>Holiday</code>.</p>
 */
@SuppressWarnings("serial")
public class FileHolidayPanel  extends JPanel{
	/**
	 * Supplies the file IO manager and frame, registers toolbar mouse listeners and shows the
	 * record count in the status bar.
	 */
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private JFrame frame = null;
	private Logger log = null;
	/**
	 * Passed to PanelBasic and also used as the status-bar prefix and the tag in every log line.
	 */
	private String file_name = LabelUtil.menuHolidayFile;

	//holiday table
	private HolidayDB dataDB = null;
	/**
	 * Initial rows read once from dataDB; the table model is built from this array, and later
	 * changes go through cTableModel.
	 */
	private Object[][] data = null;
	private String[] columnNames = null;
	private CellIndependentTableModel cTableModel = null;
	private CellIndependentTable table  = null;
	/**
	 * XML element names from HolidayDB; SetObjectToXML pairs tagElement[i] with compArray[i], so
	 * both must share the same column order.
	 */
	private String[] tagElement = null;
	/**
	 * Re-sorts the model by column 0 after every successful add or edit, so rows stay in date
	 * order.
	 */
	private SortByDataTable sort = null;
	//holiday details
	private ArrayList<JComponent> compArray = null;
	//dialog find data
	private JDialog dlgConfirm = null;
	/**
	 * Rebuilt each time Search is pressed; FindListener and CloseFindListener both use the current
	 * instance.
	 */
	private DialogSearch dlgSearch = null;
	/**
	 * Column choices shown by DialogSearch; the index it returns from getSelected is used directly
	 * as the table column in FindText.
	 */
	private String[] searchLabel = new String[]{"Date","Description"};
	//ref search
	private boolean isBeginFocus = true;
	private int rowBegin;
	private int colBegin;
	/**
	 * Column-0 value of the selected row, re-read at the start of each toolbar action; null when
	 * the table is empty or the lookup throws.
	 */
	private String currentCode = null;
	/**
	 * "Add" or "Edit", set when edit mode is entered; Save and CloseFindListener branch on it, and
	 * it stays null until the first Add or Edit.
	 */
	private String actionButton = null;
	/**
	 * Date typed in the detail field, kept in display form so GetRowTableSelection can match it
	 * against table column 0.
	 */
	private String newCode = null;
	//ToolBar
	private JButton btAdd = null;
	private JButton btEdit = null;
	private JButton btDelete = null;
	private JButton btCancel = null;
	private JButton btSave = null;
	private JButton btSearch = null;
	private JButton btPrint = null;
	//Holiday Details
	private JTextFieldBorder txtholi_date = null;
	private JTextFieldBorder txtdesc = null;
	private DialogCalendarPanel calendarSt = null;

	private GeneratePDFReport gPDF = null;
	/**
	 * Relative column widths handed to the PDF report generator.
	 */
	private float[] headerwidths = new float[] {5f, 20f, 60f};



	/**
	 * CreateBody must run before SetEnabledComponent(false), which reads the buttons, table and
	 * calendar that CreateBody creates.
	 */
	public FileHolidayPanel(GuiCenter guiCenter) {
		this.guiCenter = guiCenter;
		this.fileIO = guiCenter.getFileIO();
		this.frame = guiCenter.getFrame();
		this.log = LogManager.getLogger(getClass().getName());
		setLayout(new BorderLayout());

		add(CreateBody(), BorderLayout.CENTER);

		// Starts in browse mode: Add enabled, Save and Cancel disabled, fields read-only.
		SetEnabledComponent(false);
	}

//Methods create objects UI.............................................................................................
	/**
	 * This method use for set layout appearance.
	 * ........................................<br>
	 * 
	 * @return          Object GroupComponent.
	 */
	private JComponent CreateBody(){
		// The detail fields and compArray are built before CreateTable, because CreateTable's
		// changeSelection(0, 0) fires the selection listener, which writes into compArray's
		// fields.
		JComponent componentDetails = CreateDetail();
		AddComponent();

		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.add(CreateToolBar(), BorderLayout.PAGE_START);
		panelBody.add(CreateTable(), BorderLayout.CENTER);
		panelBody.add(componentDetails, BorderLayout.PAGE_END);

		PanelBasic panel = new PanelBasic(file_name,Color.white, FontUtil.angsaBOLD12, new EmptyBorder(0, 0, 0, 0), null, 10,guiCenter);
		panel.add(panelBody,BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Method create and return ToolBar object.
	 * ........................................<br>
	 * 
	 * @return          Objiect ToolBar.
	 */
	private JComponent CreateToolBar(){
		// Every button shares ButtonListener, which is non-null here because instance field
		// initializers run before the constructor body; the action command strings ("Add", "Edit",
		// ...) are what ButtonListener compares.
		Border empBorder = BorderFactory.createEmptyBorder(1, 3, 1, 3);
		Accessory accessor = new Accessory();
		btAdd 		= accessor.createButton(LabelUtil.bt_add, "", ButtonListener, "Add", null, true, StringUtil.createImageIcon(getClass(), "add.png", true), null, LabelUtil.bt_name_add, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btEdit 		= accessor.createButton(LabelUtil.bt_edit, "", ButtonListener, "Edit", null, true, StringUtil.createImageIcon(getClass(), "edit.png", true), null, LabelUtil.bt_name_edit, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btDelete 	= accessor.createButton(LabelUtil.bt_delete, "", ButtonListener, "Delete", null, true, StringUtil.createImageIcon(getClass(), "remove.png", true), null, LabelUtil.bt_name_delete, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btSave 		= accessor.createButton(LabelUtil.bt_save, "", ButtonListener, "Save", null, true, StringUtil.createImageIcon(getClass(), "save.png", true), null, LabelUtil.bt_name_save, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btCancel 	= accessor.createButton(LabelUtil.bt_cancel, "", ButtonListener, "Cancel", null, true, StringUtil.createImageIcon(getClass(), "gem-remove.png", true), null, LabelUtil.bt_name_cancel, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btSearch 	= accessor.createButton(LabelUtil.bt_search, "", ButtonListener, "Search", null, true, StringUtil.createImageIcon(getClass(), "search.png", true), null, LabelUtil.bt_name_search, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btPrint = accessor.createButton(LabelUtil.bt_print, "", ButtonListener, "Print", null, true, StringUtil.createImageIcon(getClass(), "print.png", true), null, LabelUtil.bt_name_print,FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);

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

		Component[] compArray = {btAdd, btEdit, btDelete, btSave, btCancel, btSearch, btPrint};
		guiCenter.RegisterMouseListener(compArray);

		JPanel panelTool = new JPanel(new BorderLayout());
		panelTool.setBackground(Color.WHITE);
		panelTool.setBorder(new EmptyBorder(0, 2, 1, 0));
		panelTool.add(toolBar,BorderLayout.PAGE_START);
		return panelTool;
	}

	/**
	 * Method : CreateTable().<br>
	 * ........................................<br>
	 * 
	 * @return          panel containing the holiday table.
	 */
	private JComponent CreateTable(){
		// Loads all holiday rows and column metadata from the XML file, then builds the model and
		// table around them.
		sort = new SortByDataTable();
		dataDB = new HolidayDB(fileIO.getPathXML());
		data = dataDB.getData();
		columnNames = dataDB.getColumnNames();
		tagElement = dataDB.getTagElement();
		cTableModel = new CellIndependentTableModel(data,columnNames);
		table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("HolidayDB", columnNames.length);
		table.getTableHeader().setReorderingAllowed(false);
		// Stops the table from rebuilding its columns when the model changes, so the sizes set by
		// initColumnSizes survive inserts and deletes.
		table.setAutoCreateColumnsFromModel(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Every selection change, including ones made in code through changeSelection, copies the
		// selected row into the detail fields.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				int viewRow = table.getSelectedRow();
				if (viewRow>=0 && viewRow<=table.getRowCount()){
					SetDataToDetails(viewRow);
				}
			}
		});
		table.setRowSelectionAllowed(true);
		// Selects the first row so the detail fields show data as soon as the panel opens.
		table.changeSelection(0, 0, false, false);

		JScrollPane scrollTable = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));
		// Status text takes the form "<file_name>  : 12 Record" for a table of 12 rows.
		guiCenter.UpdateMsgStatusBar(file_name+"  : "+table.getRowCount()+" Record");

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollTable, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * This method use for set layout appearance.
	 * ........................................<br>
	 * 
	 * @return          Object GroupComponent.
	 */
	private JComponent CreateDetail(){
		//date (calendar component)<Group>.................................................................................
		txtholi_date = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		// The date is not typed directly; calendarSt is given this field and is shown only in edit
		// mode.
		txtholi_date.setEditable(false);
		//create calendar panel
		calendarSt = new DialogCalendarPanel(frame, 15, txtholi_date, StringUtil.createImageIcon(getClass(), "date-edit.png", true), DatetimeUtil.formatDate, Locale.US);

		JPanel panelTop = new JPanel(new SpringLayout());
		panelTop.add(new MyLabelUI("Date:"));
		panelTop.add(calendarSt);

		SpringUtilities.makeGridColRow(panelTop,1,2,75,8,10,3,0,0,20,160);

		//description (text field component)<Group>.................................................................................
		txtdesc = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtdesc.setEditable(false);

		JPanel panelCenter = new JPanel(new SpringLayout());
		panelCenter.add(new MyLabelUI(LabelUtil.lb_description));
		panelCenter.add(txtdesc);

		SpringUtilities.makeGridColRow(panelCenter,1,2,45,0,10,3,0,0,20,480);

		//final setup main panel...................................................................................
		JPanel panelInner = new JPanel(new BorderLayout());
		// Fixed height for the two rows of detail fields (date and description).
		panelInner.setPreferredSize(new Dimension(640, 56));
		panelInner.add(panelTop, BorderLayout.NORTH);
		panelInner.add(panelCenter, BorderLayout.CENTER);

		JPanel panelDetail= new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(0, 2, 1, 0));
		panelDetail.add(panelInner,BorderLayout.PAGE_START);
		return panelDetail;
	}


//Methods manage objects or values UI...............................................................................................
	/**
	 * Method : AddComponent().<br>
	 * ........................................<br>
	 * Collect the detail components in column order.
	 */
	private void AddComponent(){
		// Index 0 is the date and index 1 the description, matching table columns 0 and 1 and the
		// order of tagElement.
		compArray = new ArrayList<JComponent>();
		//add details of Holiday
		compArray.add(0, this.txtholi_date);
		compArray.add(1, this.txtdesc);
	}

	/**
	 * Method : ClearComponent().<br>
	 * ........................................<br>
	 * Clear details from all of they component.
	 */
	private void ClearComponent(){
		// A new entry starts with today's date and an empty description.
		this.txtholi_date.setText(DatetimeUtil.getCurrentDate());
		this.txtdesc.setText("");

		this.txtholi_date.grabFocus();
	}

	/**
	 * Method : SetEnabledComponent(boolean).<br>
	 * ........................................<br>
	 * Set enable or disable components.
	 * 
	 * @param setDefalut     true or false
	 */
	private void SetEnabledComponent(boolean setDefalut){
		// true means edit mode, false means browse mode; Edit, Delete, Search and Print are
		// enabled only in browse mode and only when the table has at least one row.
		this.btAdd.setEnabled(!setDefalut);
		this.btSave.setEnabled(setDefalut);
		this.btCancel.setEnabled(setDefalut);

		if (table.getRowCount()==0){
			this.btEdit.setEnabled(false);
			this.btDelete.setEnabled(false);
			this.btSearch.setEnabled(false);
			this.btPrint.setEnabled(false);
		}else{
			this.btEdit.setEnabled(!setDefalut);
			this.btDelete.setEnabled(!setDefalut);
			this.btSearch.setEnabled(!setDefalut);
			this.btPrint.setEnabled(!setDefalut);
		}
		// Disabling the table while editing stops the user from changing the selection, which Save
		// relies on for Edit.
		this.table.setEnabled(!setDefalut);
		this.txtdesc.setEditable(setDefalut);
		// The calendar button appears only in edit mode, and the date field turns white then,
		// taking the panel background otherwise.
		this.calendarSt.SetVisible(setDefalut);
		Color bg = getBackground();
		if (setDefalut){
			bg = Color.WHITE;
		}
		this.txtholi_date.setBackground(bg);
		this.calendarSt.setToolTipText(LabelUtil.lb_calendar);
	}

	/**
	 * Method : UpdateDataToTable().<br>
	 * ........................................<br>
	 * Write details to the selected table row.
	 */
	private void UpdateDataToTable(){
		// Writes field i into column i of the selected row, so it must be called before the
		// re-sort moves that row.
		int row = table.getSelectedRow();
		this.newCode = StringUtil.getValueFromComponent(compArray.get(0));
		for (int i=0; i<compArray.size(); i++){
			table.setValueAt(StringUtil.getValueFromComponent(compArray.get(i)),row,i);
		}
	}

	/**
	 * Method : SetDataToDetails(int).<br>
	 * ........................................<br>
	 * Add data row selection to details.
	 * 
	 * @param row
	 */
	private void SetDataToDetails(int row){
		// Out-of-range rows are ignored; otherwise cell i's text is copied into field i.
		if (row<0||row>=table.getRowCount()) return;
		for (int i=0; i<compArray.size(); i++){
			JTextField comp = (JTextField)compArray.get(i);
			comp.setText(table.getValueAt(row,i).toString());
		}
	}

	/**
	 * Method : GetRowTableSelection().
	 * ........................................<br>
	 * Find the table row holding the new code, to jump to it.
	 * 
	 * @return          integer rows, or -1 if not found.
	 */
	private int GetRowTableSelection(){
		// Linear scan of column 0 for the trimmed newCode; returns the first match, or -1 when
		// none exists.
		int row = -1;
		for(int i=0; i<table.getRowCount(); i++){
			if (table.getValueAt(i, 0).equals(this.newCode.trim())){
				return i;
			}
		}
		return row;
	}

	/**
	 * Method : FindText(int, int, String).<br>
	 * ........................................<br>
	 * Find Text in TableData.
	 * 
	 * @param rBegin          index row begin search.
	 * @param cBegin          index column begin search.
	 * @param findStr		 String want to find.
	 * @return          row and column of the match, or null if not found.
	 */
	private int[] FindText(int rBegin, int cBegin, String findStr){
		// Searches only column cBegin, from row rBegin to the end, using a case-insensitive
		// substring match; for example, "YEAR" matches "New Year". It returns {row, cBegin} for
		// the first hit or null, and it does not wrap; the caller does that.
		int[] result = null;
		int totalRow = table.getRowCount();
		for(int i=rBegin; i<totalRow; i ++){
			String tmp = table.getValueAt(i, cBegin).toString().toLowerCase();
			if (tmp.indexOf(findStr.toLowerCase())>-1){
				result = new int[2];
				result[0] = i;
				result[1] = cBegin;
				return result;
			}
		}
		return result;
	}

	/**
	 * Method : CheckDuplicateID().<br>
	 * ........................................<br>
	 * Find ID of Holiday in table.
	 * 
	 * @return          true/false.
	 */
	private boolean CheckDuplicateID(){
		// Edit check: returns false when a row other than the selected one has the same trimmed
		// date, so saving an edit that keeps its own date still passes.
		boolean result = true;
		String newID = StringUtil.getValueFromComponent( this.compArray.get(0));
		int oldRow = table.getSelectedRow();
		for(int i=0; i<table.getRowCount(); i ++){
			String tmp = table.getValueAt(i, 0).toString();
			if (tmp.trim().equals(newID.trim()) && oldRow!=i){
				return false;
			}
		}
		return result;
	}

	/**
	 * Method : CheckDuplicateIDAddAction().<br>
	 * ........................................<br>
	 * Find ID of Holiday in table for add data.
	 * 
	 * @return          true/false.
	 */
	private boolean CheckDuplicateIDAddAction(){
		// Add check: returns false if any row already has the trimmed date.
		boolean result = true;
		String newID = StringUtil.getValueFromComponent( this.compArray.get(0));
		for(int i=0; i<table.getRowCount(); i ++){
			String tmp = table.getValueAt(i, 0).toString();
			if (tmp.trim().equals(newID.trim())){
				return false;
			}
		}
		return result;
	}

	/**
	 * Method : SetObjectToTable(Object[][]).<br>
	 * ........................................<br>
	 * set first dimension of Array to second dimension of Array object.
	 * 
	 * @param dataXML          two dimension of array.
	 * @return          object array.
	 */
	synchronized private Object[] SetObjectToTable(Object[][] dataXML){
		// Takes the value half [i][1] of each tag/value pair and turns element 0 from database
		// date form back into display form, building a table row in column order; null input gives
		// null.
		Object[] data = null;
		if (dataXML!=null){
			data = new Object[columnNames.length];
			for(int i=0; i<dataXML.length; i ++){
				String result = dataXML[i][1].toString();
				if (i==0){
					result = StringUtil.subStrYMDToDate(result);
				}
				data[i] = result;
			}
			return data;
		}
		return data;
	}

	/**
	 * Method : SetObjectToXML().<br>
	 * ........................................<br>
	 * Create Array to put in XML Document.
	 * 
	 * @return          two dimension of array.
	 */
	synchronized private Object[][] SetObjectToXML(){
		// Builds one {tag, value} pair per element; the date is stored in newCode before it is
		// changed to database format, and blank values are stored as a single space instead of an
		// empty string.
		Object[][] data = new Object[this.tagElement.length][2];
		for (int i=0; i<data.length; i++){
			data[i][0] = this.tagElement[i];
			String result = StringUtil.getValueFromComponent(this.compArray.get(i)) ;
			if (i==0){
				this.newCode = result;
				result = DatetimeUtil.dateToDateBaseFormat(result.trim());
			}
			if (result.trim().equals("")){
				result=" ";
			}
			data[i][1] = result;
		}
		return data;
	}

	/**
	 * Create event from ToolBar : Add, Edit, Delete, Save, Cancel, Find data, Print report to pdf file.
	 * <p>method, this method will be triggered when user initials event click have button object.</p>
	 */
	ActionListener ButtonListener = new ActionListener() {
		// The selected row's date is captured before any branch; getValueAt with no selection
		// throws, which is caught and leaves currentCode null.
		public void actionPerformed(ActionEvent e) {
			String cmdAction = e.getActionCommand();
			if (table.getRowCount()>0){
				try{
					currentCode = table.getValueAt(table.getSelectedRow(), 0).toString();
				}catch (Exception ex){
					currentCode = null;
				}
			}else{
				currentCode = null;
			}

			if (cmdAction.equals("Add")){
				// The table is capped at 100 records; the cap is checked again at Save.
				if (table.getRowCount()>=100){
					Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_add_data,LabelUtil.msg_warning_limit_data+" 100 Records.",300,50);
				}else{
					// Row selection is off during Add so the table shows no current row while the
					// new entry is typed.
					table.setRowSelectionAllowed(false);
					SetEnabledComponent(true);
					actionButton = cmdAction;
					ClearComponent();
				}
			} else if (cmdAction.equals("Edit")){
				if (currentCode==null){
					Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_edit_data,LabelUtil.msg_err_edit_data_edit,300,50);
				}else{
					table.setRowSelectionAllowed(true);
					SetEnabledComponent(true);
					actionButton = cmdAction;
				}
			} else if (cmdAction.equals("Delete")){
				if (currentCode==null){
					Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_delete_data,LabelUtil.msg_err_edit_data_del,300,50);
				}else{
					dlgConfirm = Dialogbox.createDialogDeleteConfirm(frame,LabelUtil.dlg_confirm_delete_data,LabelUtil.msg_confirm_del,RemoveListener, null, null);
					dlgConfirm.setVisible(true);
				}
			} else if (cmdAction.equals("Save")){
				//change all details to xml data
				Object[][] dataToXML = SetObjectToXML();
				// Save is enabled only after Add or Edit, so actionButton is already set here.
				if (actionButton.equals("Add")){
					if (table.getRowCount()>=100){
						Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_add_data,LabelUtil.msg_warning_limit_data+" 100 Records.",300,50);
						table.setRowSelectionAllowed(true);
						SetDataToDetails(table.getSelectedRow());
						SetEnabledComponent(false);
					}else{
						Object[] dataToTable = SetObjectToTable(dataToXML);

						// The duplicate check runs against the table, not the file, before
						// anything is written.
						if (CheckDuplicateIDAddAction()){
							// The XML file is written first, and the table model changes only if
							// addXMLDocument reports success, which keeps the two in step.
							if (dataDB.addXMLDocument(dataToXML)){
								cTableModel.insertRow(table.getRowCount(),dataToTable);
								sort.sortAllRowsBy(cTableModel, 0, false);
								cTableModel.fireTableRowsInserted(0, table.getRowCount());
								table.setRowSelectionAllowed(true);
								// After sorting, the new row is found again by its date, because
								// its index depends on the sort order.
								table.changeSelection(GetRowTableSelection(),0,false,false);
								// The panel stays in edit mode with fresh fields after a
								// successful add, so several holidays can be entered in a row
								// until Cancel.
								ClearComponent();
								log.info("["+file_name+"] Add Date = "+newCode);
								guiCenter.UpdateMsgStatusBar(file_name+"  : "+table.getRowCount()+" Record");
							}else{
								Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_add_data,LabelUtil.msg_err_save_incorrect,300,50);
							}
						}else{
							Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_add_data,LabelUtil.msg_err_save_dup_date,300,50);
							compArray.get(0).grabFocus();
						}
					}
				}else if (actionButton.equals("Edit")){
					if (CheckDuplicateID()){
						// The old key is the selected row's date in database format, read before
						// UpdateDataToTable overwrites that row.
						currentCode = DatetimeUtil.dateToDateBaseFormat(table.getValueAt(table.getSelectedRow(), 0).toString());
						int result = dataDB.updateXMLDocument(currentCode, dataToXML);
						// 0 means the update failed and 1 means it succeeded; any other return
						// value leaves the panel as it is.
						if (result==0){
							Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_edit_data,LabelUtil.msg_err_save_incorrect,300,50);
						} else if (result==1){
							UpdateDataToTable();
							SetEnabledComponent(false);
							sort.sortAllRowsBy(cTableModel, 0, false);
							cTableModel.fireTableRowsUpdated(0, table.getRowCount());
							log.info("["+file_name+"] Edit Date = "+currentCode+" to "+newCode);
							// The edited row may move during the sort, so it is found again by
							// newCode.
							table.changeSelection(GetRowTableSelection(),0,false,false);
						}
					}else{
						Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_edit_data,LabelUtil.msg_err_save_dup_date,300,50);
						compArray.get(0).grabFocus();
					}
				}
			} else if (cmdAction.equals("Cancel")){
				// Nothing is written: the fields are restored from the selected row and the panel
				// returns to browse mode.
				table.setRowSelectionAllowed(true);
				SetDataToDetails(table.getSelectedRow());
				SetEnabledComponent(false);
			} else if (cmdAction.equals("Search")){
				// The frame stays disabled until CloseFindListener re-enables it.
				frame.setEnabled(false);
				dlgSearch = new DialogSearch(frame,searchLabel,FindListener,CloseFindListener);
				dlgSearch.setVisible(true);
				dlgSearch.SetFocus();
			} else if (cmdAction.equals("Print")){
				// The report is built from the table's current rows and sort order.
				gPDF = new GeneratePDFReport(fileIO.getPathXML());
				if (!gPDF.makeVerticalReport(LabelUtil.pdf_holiday, LabelUtil.report_holiday, table, headerwidths, dataDB.getColumnNamesSet())){
					Dialogbox.createDialogWarningY(frame,LabelUtil.dlg_err_open_file,LabelUtil.msg_err_open_pdf,300,50);
				}
			}
		}
	};

	/**
	 * Create event from ToolBar : Remove data.
	 * <p>method, this method will be triggered when user initials event click have button object.</p>
	 */
	ActionListener RemoveListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The confirm dialog is closed before the delete so that a failure warning is not
			// hidden behind it.
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();

			try{
				// The row is removed from the XML file first, using its date in database format as
				// the key, and from the model only on success.
				currentCode = DatetimeUtil.dateToDateBaseFormat(table.getValueAt(table.getSelectedRow(), 0).toString());
				if (dataDB.removeXMLDocument(currentCode)){
					if (table.getSelectedRow()>=0){
						int selectRow = table.getSelectedRow();
						cTableModel.removeRow(table.getSelectedRow());
						cTableModel.fireTableRowsDeleted(0, table.getRowCount());

						// When the last row is deleted, the selection moves up one; for example,
						// with 5 rows and index 4 deleted, 4 rows remain and row 3 is selected.
						if (selectRow == table.getRowCount()){
							selectRow--;
							ClearComponent();
						}
						table.changeSelection(selectRow, 0, false, false);
						log.info("["+file_name+"] Delete Date = "+currentCode);
					}
					// An empty table leaves no row to copy from, so the date field set by
					// ClearComponent is blanked.
					if (table.getRowCount()==0){
						txtholi_date.setText("");
					}
					guiCenter.UpdateMsgStatusBar(file_name+"  : "+table.getRowCount()+" Record");
				}else{
					Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_delete_data,LabelUtil.msg_err_del_data,300,50);
				}
			}catch (Exception ex){
				Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_edit_data,LabelUtil.msg_err_edit_data_del,300,50);
			}
		}
	};

	/**
	 * Create event from ToolBar : Find data.
	 * <p>method, this method will be triggered when user initials event click have button object.</p>
	 */
	ActionListener FindListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String findStr = dlgSearch.getTxtSearch();
			// A blank search term is rejected, and the row highlight is hidden.
			if (findStr.trim().length()==0){
				dlgSearch.setText(LabelUtil.lb_search_error,Color.RED);
				table.setRowSelectionAllowed(false);
			}else{
				table.setRowSelectionAllowed(true);
				dlgSearch.setText("",null);
				int row = table.getSelectedRow();
				int[] rc;
				colBegin = dlgSearch.getSelected();
				// With 10 rows and row 7 selected, a repeated search starts at row 8; if rows 8
				// and 9 do not match, the second FindText call rescans from row 0, which can land
				// on row 7 or earlier.
				if (isBeginFocus){
					isBeginFocus = false;
					rowBegin = row;
				}else{
					rowBegin = row+1;
					// A start equal to the row count makes the first pass empty, so only the
					// wrap-around pass runs.
					if (rowBegin>table.getRowCount()) rowBegin =0;
				}
				rc = FindText(rowBegin, colBegin, findStr);
				if (rc==null){
					rc = FindText(0, colBegin, findStr);
					if (rc==null){
						dlgSearch.setText(LabelUtil.lb_search_error,Color.RED);
						table.setRowSelectionAllowed(false);
					}else{
						table.changeSelection(rc[0],rc[1],false,false);
						dlgSearch.setText(LabelUtil.lb_search_complete,Color.BLACK);
						table.requestFocus();
					}
				}else{
					table.changeSelection(rc[0],rc[1],false,false);
					dlgSearch.setText(LabelUtil.lb_search_complete,Color.BLACK);
					table.requestFocus();
				}
			}
			// Focus returns to the dialog so that pressing find again continues from the new
			// selection.
			dlgSearch.requestFocus();
		}
	};

	/**
	 * Create event from ToolBar : Close find data.
	 * <p>method, this method will be triggered when user initials event click have button object.</p>
	 */
	ActionListener CloseFindListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Re-enables the frame, then restores row selection to match the mode the panel was in
			// when the search opened.
			frame.setEnabled(true);

			dlgSearch.setVisible(false);
			dlgSearch.dispose();

			if (actionButton==null){
				table.setRowSelectionAllowed(true);
			}else if (actionButton.equals("Add")){
				// Add being disabled means the panel is still in Add edit mode, so row selection
				// stays off.
				if (btAdd.isEnabled()){
					table.setRowSelectionAllowed(true);
				}else{
					table.setRowSelectionAllowed(false);
				}
			} else if (actionButton.equals("Edit")){
				table.setRowSelectionAllowed(true);
				// While still in Edit mode (Add disabled), the selection moves back to the row
				// holding newCode, because the search may have moved it away from the row being edited.
				if (!btAdd.isEnabled() && newCode!=null){
					table.changeSelection(GetRowTableSelection(),0,false,false);
				}
			}else{
				table.setRowSelectionAllowed(true);
			}
		}
	};

}
