/*
 * Provides a Swing panel for maintaining work-code records, each a code, a description and a
 * map-output value, held by a WorkCodeDB loaded from the XML path of the FileIOManager. A table
 * lists the records, and selecting a row copies it into three detail fields. Toolbar buttons go
 * through ButtonListener: Add and Edit unlock the fields, and Save writes to WorkCodeDB before
 * changing the table model. Delete, Search and Print hand off to RemoveListener,
 * FindListener/CloseFindListener and GeneratePDFReport. The listeners share currentCode, newCode
 * and actionButton, which carry the selected code, the entered code and the active mode between
 * calls.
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

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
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

import server.data.WorkCodeDB;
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
import utility.focus.CustomFocusManager;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimitReserve;

public class FileWorkCodePanel extends JPanel{
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private JFrame frame = null;
	private Logger log=null;
	/**
	 * Used as the panel title, the log prefix and the status-bar text.
	 */
	private String file_name = LabelUtil.menuWorkCodeFile;
	
	private WorkCodeDB dataDB = null;
	private Object data[][] = null;
	private String columnNames[] = null;
	private CellIndependentTableModel cTableModel = null;
	private CellIndependentTable table = null;
	/**
	 * XML element names, one per detail field. SetObjectToXML reads compArray.get(i) for every
	 * tag, so this array must have no more entries than compArray.
	 */
	private String tagElement[] = null;
	private SortByDataTable sort = null;
	/**
	 * Detail fields in table-column order: index 0 code, 1 description, 2 map output.
	 * UpdateDataToTable, SetDataToDetails and SetObjectToXML all rely on this index matching the
	 * column index.
	 */
	private ArrayList<JComponent> compArray = null;
	
	private JDialog dlgConfirm = null;
	private DialogSearch dlgSearch = null;
	/**
	 * The index chosen in the search dialog is used directly as the table column in FindText, so
	 * these labels follow the column order.
	 */
	private String searchLabel[] = {"Code", "Description", "Map Output"};
	/**
	 * True until the first search. That search starts at the selected row itself; every later
	 * search starts one row further down.
	 */
	private boolean isBeginFocus = true;
	private int rowBegin, colBegin;
	/**
	 * Code of the selected row, read on every button press. Edit uses it as the key for
	 * updateXMLDocument.
	 */
	private String currentCode = null;
	/**
	 * Remembers whether Save should add or update. CloseFindListener also reads it, and neither
	 * Save nor Cancel resets it.
	 */
	private String actionButton = null;
	/**
	 * Code taken from the detail field during Save. GetRowTableSelection uses it to find the row
	 * again after sorting.
	 */
	private String newCode = null;
	
	private JButton btAdd = null;
    private JButton btEdit = null;
    private JButton btDelete = null;
    private JButton btCancel = null;
    private JButton btSave = null;
    private JButton btSearch = null;
    private JButton btPrint = null;
    
    private MyTextField txtCode = null;
	private MyTextField txtDesc = null;
	private MyTextField txtOutput = null;
	
	private GeneratePDFReport gPDF = null;
	private float[] headerwidths = {5,20,60,20};
	
	/**
	 * ButtonListener and the other listener fields are initialised before this body runs, so they
	 * are already non-null when the toolbar is built. SetEnabledComponent needs the table and
	 * buttons, so it runs last and leaves the panel in browse mode.
	 */
	public FileWorkCodePanel(GuiCenter guiCenter) {
		this.guiCenter = guiCenter;
		fileIO = guiCenter.getFileIO();
		frame = guiCenter.getFrame();
		// init logger
		log = LogManager.getLogger(this.getClass().getName());
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
		SetEnabledComponent(false);
	}
	
	/**
	 * The order here matters. CreateDetail creates the text fields, and AddComponent collects them
	 * into compArray. Only then may CreateTable run, because its changeSelection(0,0) fires the
	 * selection listener, which calls SetDataToDetails and reads compArray.
	 */
	private JComponent CreateBody(){
		JComponent componentDetails = CreateDetail();
		AddComponent();
		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.add(CreateToolBar(), BorderLayout.PAGE_START);
		panelBody.add(CreateTable(), BorderLayout.CENTER);
		panelBody.add(componentDetails, BorderLayout.PAGE_END);	
		PanelBasic panel = new PanelBasic(file_name, Color.white, FontUtil.angsaBOLD12, 
				new EmptyBorder(0,0,0,0), null, 10, guiCenter);
		panel.add(panelBody, BorderLayout.CENTER);
		return panel;
	}
	
	// --------------------------- ToolBar ---------------------------
	private JComponent CreateToolBar(){
		Border empBorder = BorderFactory.createEmptyBorder(1, 3, 1, 3);
		Accessory accessor = new Accessory();
		// The action command given to each button ("Add", "Edit" and so on) is the exact string
		// ButtonListener compares against. Renaming one means renaming the other.
		btAdd = accessor.createButton(LabelUtil.bt_add, "", 
				ButtonListener, "Add", 
				null, true, 
				StringUtil.createImageIcon(getClass(), "add.png", true), null, 
				LabelUtil.bt_name_add, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btEdit = accessor.createButton(LabelUtil.bt_edit, "", 
				ButtonListener, "Edit", 
				null, true, 
				StringUtil.createImageIcon(getClass(), "edit.png", true), null, 
				LabelUtil.bt_name_edit, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btDelete= accessor.createButton(LabelUtil.bt_delete, "", 
				ButtonListener, "Delete", 
				null, true, 
				StringUtil.createImageIcon(getClass(), "remove.png", true), null, 
				LabelUtil.bt_name_delete, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btSave = accessor.createButton(LabelUtil.bt_save, "", 
				ButtonListener, "Save", 
				null, true, 
				StringUtil.createImageIcon(getClass(), "save.png", true), null, 
				LabelUtil.bt_name_save, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btCancel = accessor.createButton(LabelUtil.bt_cancel, "", 
				ButtonListener, "Cancel", 
				null, true, 
				StringUtil.createImageIcon(getClass(), "gem-remove.png", true), null, 
				LabelUtil.bt_name_cancel, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btSearch= accessor.createButton(LabelUtil.bt_search, "", 
				ButtonListener, "Search", 
				null, true, 
				StringUtil.createImageIcon(getClass(), "search.png", true), null, 
				LabelUtil.bt_name_search, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btPrint= accessor.createButton(LabelUtil.bt_print, "", 
				ButtonListener, "Print", 
				null, true, 
				StringUtil.createImageIcon(getClass(), "print.png", true), null, 
				LabelUtil.bt_name_print, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		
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
		
		// This local array shadows the compArray field and only holds the buttons for
		// mouse-listener registration.
		Component[] compArray = {btAdd, btEdit, btDelete, btSave, btCancel, btSearch, btPrint};
		guiCenter.RegisterMouseListener(compArray);
		
		JPanel panelTool = new JPanel(new BorderLayout());
		panelTool.setBackground(Color.WHITE);
		panelTool.setBorder(new EmptyBorder(0,2,1,0));
		panelTool.add(toolBar, BorderLayout.PAGE_START);
		return panelTool;
	}
	
	// --------------------------- Table --------------------------
	private JComponent CreateTable(){
		sort = new SortByDataTable();
		// Rows, column names and tag names all come from the same WorkCodeDB, so the table columns
		// and tagElement stay aligned.
		dataDB = new WorkCodeDB(fileIO.getPathXML());
		data = dataDB.getData();
		columnNames = dataDB.getColumnNames();
		tagElement = dataDB.getTagElement();
		cTableModel = new CellIndependentTableModel(data, columnNames);
		table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("WorkCodeDB",columnNames.length);
		table.getTableHeader().setReorderingAllowed(false);
		// With this off, later model changes do not rebuild the columns, so the widths set by
		// initColumnSizes are kept.
		table.setAutoCreateColumnsFromModel(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// add listener
		table.getSelectionModel().addListSelectionListener( new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent event) {
				int viewRow = table.getSelectedRow();
				// getSelectedRow returns -1 when nothing is selected, and that case is filtered
				// out here. SetDataToDetails checks the upper bound strictly.
				if( viewRow >= 0 && viewRow <= table.getRowCount() )
					SetDataToDetails(viewRow);
			}
		});
		table.setRowSelectionAllowed(true);
		// Selects the first row so the detail fields show a record at start-up. On an empty table
		// SetDataToDetails ignores the call.
		table.changeSelection(0, 0, false, false);
		JScrollPane scrollTable = new JScrollPane(table, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0,0,1,0)));
		guiCenter.UpdateMsgStatusBar(file_name+"  : "+table.getRowCount()+" Record");
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollTable, BorderLayout.CENTER);
		return panel;
	}
	
	// --------------------------- Detail -----------------------
	private JComponent CreateDetail(){
		Border borderTxt = BorderFactory.createLineBorder(ColorUtil.colorBorderTxt, 1);
		txtCode = new MyTextField(borderTxt, FontUtil.serifNomal12);
		txtCode.setDocument(new JTextFieldLimitReserve(3,true));
		
		txtDesc = new MyTextField(borderTxt, FontUtil.serifNomal12);
		txtOutput = new MyTextField(borderTxt, FontUtil.serifNomal12);
		txtOutput.setDocument(new JTextFieldLimitReserve(3, true));
		
        JPanel panelTop = new JPanel(new SpringLayout());
        panelTop.add(new MyLabelUI("Work Code:"));
        panelTop.add(txtCode);
        
        panelTop.add(new MyLabelUI(LabelUtil.lb_description));
        panelTop.add(txtDesc);
        
        panelTop.add(new MyLabelUI("Map Output:"));
        panelTop.add(txtOutput);
                
        SpringUtilities.makeGridColRow(panelTop, 3, 2, 
        		42, 8, 10, 3, 0,0, 20, 270);
        
	    JPanel panelInner = new JPanel(new BorderLayout());
	    panelInner.setPreferredSize(new Dimension(640,80));
		panelInner.add(panelTop, BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(0,2,1,0));
		panelDetail.add(panelInner, BorderLayout.PAGE_START);
		
		// FocusManager.setCurrentManager replaces the focus manager for the whole application
		// context, not just this panel. The setNextFocus calls then form a cycle: code to
		// description to map output and back to code.
		FocusManager fm = new CustomFocusManager();
		FocusManager.setCurrentManager(fm);
        txtCode.setNextFocus(txtDesc);
		txtDesc.setNextFocus(txtOutput);
		txtOutput.setNextFocus(txtCode);
		
		return panelDetail;
	}
	
	/**
	 * Insertion order defines the field-to-column mapping described at the compArray field.
	 */
	private void AddComponent(){
		compArray = new ArrayList<JComponent> ();
		compArray.add(0, txtCode);
        compArray.add(1, txtDesc);
        compArray.add(2, txtOutput);
	}
	
	/**
	 * Called when Add starts, after a successful add, and when a delete removes the last row.
	 * Focus goes to the code field so typing can begin at once.
	 */
	private void ClearComponent(){
		txtCode.setText("");
        txtDesc.setText("");
        txtOutput.setText("");
        txtCode.grabFocus();
	}
	
	/**
	 * With true, the panel enters edit mode: only Save and Cancel work, the fields become
	 * editable, and the table is disabled. With false, it returns to browse mode. When the table
	 * has zero rows, Edit, Delete, Search and Print stay disabled in both modes, so only Add is
	 * usable.
	 */
	private void SetEnabledComponent(boolean setDefalut){
		btAdd.setEnabled(!setDefalut);
		btSave.setEnabled(setDefalut);
		btCancel.setEnabled(setDefalut);
		if( table.getRowCount() == 0 ){
			btEdit.setEnabled(false);
			btDelete.setEnabled(false);
			btSearch.setEnabled(false);
			btPrint.setEnabled(false);
		}else{
			btEdit.setEnabled(!setDefalut);
			btDelete.setEnabled(!setDefalut);
			btSearch.setEnabled(!setDefalut);
			btPrint.setEnabled(!setDefalut);
		}
		table.setEnabled(!setDefalut);
		txtCode.setEditable(setDefalut);
		txtDesc.setEditable(setDefalut);
		txtOutput.setEditable(setDefalut);
	}
	
	/**
	 * Copies each detail field into the selected row, so field i goes to column i. The selection
	 * cannot move during Edit, because edit mode disables the table and the Search button. newCode
	 * is refreshed so the row can be found again after sorting.
	 */
	private void UpdateDataToTable(){
		int row = table.getSelectedRow();
		newCode = StringUtil.getValueFromComponent(compArray.get(0));
		for(int i=0 ; i < compArray.size() ; i++){
			table.setValueAt(StringUtil.getValueFromComponent(compArray.get(i)), row, i);
		}
	}
	
	/**
	 * The cast needs every entry of compArray to be a JTextField. Rows outside 0 to rowCount-1,
	 * including -1, leave the fields unchanged.
	 */
	private void SetDataToDetails(int row){
		if( row >= 0 && row < table.getRowCount()){
			for(int i=0 ; i < compArray.size() ; i++){
				JTextField comp = (JTextField) compArray.get(i);
				comp.setText(table.getValueAt(row, i).toString());
			}
		}else return ;
	}
	
	/**
	 * Linear scan of column 0 for the trimmed newCode, returning -1 when no row matches. equals is
	 * called on the cell object, so only a String cell can match.
	 */
	private int GetRowTableSelection(){
		int row = -1;
		for(int i=0 ; i < table.getRowCount() ; i++){
			if( table.getValueAt(i, 0).equals(newCode.trim())) return i;
		}
		return row;
	}
	
	/**
	 * Case-insensitive substring search down the single column cBegin, from rBegin to the last
	 * row, with no wrap-around. Example: findStr "ab" matches the cell "XABY", because "xaby"
	 * contains "ab". The result is {row, cBegin} on the first hit, or null.
	 */
	private int[] FindText(int rBegin, int cBegin, String findStr){
		int[] result=null;
		String tmp;
		int totalRow = table.getRowCount();
		for(int i=rBegin ; i < totalRow ; i++){			
			tmp = table.getValueAt(i,cBegin).toString().toLowerCase();
			if (tmp.indexOf(findStr.toLowerCase()) > -1){
				result = new int[2];
				result[0] = i;
				result[1] = cBegin;
				return result ;
			}
		}
		return result;
	}
	
	/**
	 * Duplicate check for Edit. It returns false only if a different row holds the same trimmed
	 * code. Example: editing row 2 whose code is "A01" and keeping "A01" passes, but changing it
	 * to the code of row 5 fails.
	 */
	private boolean CheckDuplicateID(){
		boolean result=true;
		String newID = StringUtil.getValueFromComponent(compArray.get(0));
		String tmp;
		int oldRow = table.getSelectedRow();
		for(int i=0 ; i < table.getRowCount() ; i++){
			tmp = table.getValueAt(i,0).toString();
			if (tmp.trim().equals(newID.trim())){
				if(oldRow != i) return false;
			}
		}
		return result;
	}
	
	/**
	 * Duplicate check for Add. Any row with the same trimmed code fails, because the new record
	 * has no row yet.
	 */
	private boolean CheckDuplicateIDAddAction(){
		boolean result=true;
		String newID = StringUtil.getValueFromComponent(compArray.get(0));
		String tmp;
		for(int i=0 ; i < table.getRowCount() ; i++){
			tmp = table.getValueAt(i,0).toString();
			if (tmp.trim().equals(newID.trim())){
				 return false;
			}
		}
		return result;
	}
		
	/**
	 * Turns {tag, value} pairs into a table row by taking column 1 of each pair. The row is sized
	 * by columnNames.length and indexed by pair position, so dataXML must not have more pairs than
	 * there are columns.
	 */
	private synchronized Object[] SetObjectToTable(Object[][] dataXML){
		Object[] data=null;
		String result;
		if( dataXML != null ){
			data = new Object[columnNames.length];
			for(int i=0 ; i < dataXML.length ; i++){
				result = dataXML[i][1].toString();
				data[i] = result;
			}
			return data;
		}else return data;
	}
	
	/**
	 * Builds {tag, value} pairs from the detail fields and records the code in newCode. A blank
	 * value is stored as a single space, and SetObjectToTable copies that same space into the
	 * table row.
	 */
	private synchronized Object[][] SetObjectToXML(){
		Object[][] data = new Object[tagElement.length][2];
		String result;
		for(int i=0 ; i < data.length ; i++){
			data[i][0] = tagElement[i];
			result = StringUtil.getValueFromComponent(compArray.get(i));
			if( i== 0 ) newCode = result;
			if( result.trim().equals("")) result = " ";
			data[i][1] = result;
		}
		return data;
	}
	
	// -------------------------- Button Listener ------------------------
	//******** for button **********//
	ActionListener ButtonListener = new ActionListener(){
		public void actionPerformed(ActionEvent e){			
			String cmdAction = e.getActionCommand();
			// The code of the selected row is captured before any command is handled. With no
			// selection, getValueAt on row -1 throws, so the catch leaves currentCode null, and
			// Edit and Delete then refuse.
			if (table.getRowCount() > 0) {
				try {
					currentCode = table.getValueAt(table.getSelectedRow(), 0).toString();
				} catch (Exception ex) {
					currentCode = null;
				}
			}else {
				currentCode = null;
			}			
			
			if( cmdAction.equals("Add") ){
				// The 20-row limit is checked against the table when Add starts and again when
				// Save runs.
				if( table.getRowCount() >= 20 ){
					Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_add_data,
							LabelUtil.msg_warning_limit_data+" 20 Records.",300,50);
				} else {
					table.setRowSelectionAllowed(false);
					SetEnabledComponent(true);
					actionButton = cmdAction;
					ClearComponent();
				}
			}else if(cmdAction.equals("Edit") ){
				if( currentCode == null ){
					Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_edit_data,
							LabelUtil.msg_err_edit_data_edit,300,50);				
				}else{
					// The fields already hold the selected row, filled by the selection listener,
					// so Edit only unlocks them.
					table.setRowSelectionAllowed(true);
					SetEnabledComponent(true);
					actionButton = cmdAction;
				}
			}
			else if(cmdAction.equals("Delete") ){
				if( currentCode == null ){
					Dialogbox.createDialogWarning(frame,
							LabelUtil.dlg_err_delete_data,
							LabelUtil.msg_err_edit_data_del,300,50);
				}else{
					// Nothing is removed here. The deletion runs in RemoveListener once the dialog
					// is confirmed.
					dlgConfirm = Dialogbox.createDialogDeleteConfirm(frame,
							LabelUtil.dlg_confirm_delete_data,
							LabelUtil.msg_confirm_del,				
							RemoveListener, null,null);			
					dlgConfirm.setVisible(true);
				}
			}else if(cmdAction.equals("Save") ){
				boolean isSave = true;
				String tmp = StringUtil.getValueFromComponent(compArray.get(0));
				String msg = "Can't save data : Please insert Work Code.";
				// A blank code blocks both Add and Edit before anything is written.
				if( tmp == null || tmp.trim().length() == 0 ) {
					isSave = false;
					Dialogbox.createDialogWarning(frame,
							LabelUtil.dlg_err_add_data,msg,300,50);
					compArray.get(0).grabFocus();
				}
				if(isSave){
					// Called before the mode branch because it also sets newCode, which the
					// reselect after sorting needs.
					Object[][] dataToXML = SetObjectToXML();
					if(actionButton.equals("Add")){
						// If the limit is reached, the Add is abandoned: browse mode returns and
						// the fields are restored from the selected row.
						if( table.getRowCount() >= 20 ){
							Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_add_data,
									LabelUtil.msg_warning_limit_data+" 20 Records.",300,50);
							table.setRowSelectionAllowed(true);
							SetDataToDetails(table.getSelectedRow());
							SetEnabledComponent(false);
						}else{
							Object[] dataToTable = SetObjectToTable(dataToXML);
							if( CheckDuplicateIDAddAction()){
								// The XML is written first, and the table row is inserted only on
								// success, so a failed write leaves the table unchanged. After
								// sorting by column 0, the new row is found again through newCode.
								// SetEnabledComponent is not called, so the panel stays in Add
								// mode with cleared fields, ready for the next record.
								if(dataDB.addXMLDocument(dataToXML)){
									cTableModel.insertRow(table.getRowCount(),dataToTable);
									sort.sortAllRowsBy(cTableModel, 0, false);
									cTableModel.fireTableRowsInserted(0, table.getRowCount());
									table.setRowSelectionAllowed(true);
									table.changeSelection(GetRowTableSelection(), 0, false, false);
									ClearComponent();
									log.info("["+file_name+"] Add data id = "+ newCode);
									guiCenter.UpdateMsgStatusBar(file_name+"  : "+table.getRowCount()+" Record");
								}else{
									Dialogbox.createDialogWarning(frame,
											LabelUtil.dlg_err_add_data,LabelUtil.msg_err_save_incorrect,300,50);
								}
							}else{
								Dialogbox.createDialogWarning(frame,
										LabelUtil.dlg_err_add_data,LabelUtil.msg_err_save_dup_id,300,50);
								compArray.get(0).grabFocus();
							}
						}
					}else if(actionButton.equals("Edit")){
						if( CheckDuplicateID() ) {
							// The update is keyed by the old code in currentCode, so the code
							// itself can change. Example: editing "A01" to "B02" updates the "A01"
							// record, the row then shows "B02", and the log reads "A01 to B02". A
							// result of 0 warns, 1 applies the change, and any other value does
							// nothing.
							int result = dataDB.updateXMLDocument(currentCode,dataToXML);
							if( result == 0 ){
								Dialogbox.createDialogWarning(frame,
										LabelUtil.dlg_err_edit_data,LabelUtil.msg_err_save_incorrect,300,50);
								
							}else if( result == 1 ){
								UpdateDataToTable();
								SetEnabledComponent(false);
								sort.sortAllRowsBy(cTableModel, 0, false);
								cTableModel.fireTableRowsUpdated(0, table.getRowCount());
								log.info("["+file_name+"] Edit data id = "+ currentCode+" to "+newCode);
								table.changeSelection(GetRowTableSelection(), 0, false, false);
							}
						}else{
							Dialogbox.createDialogWarning(frame,
									LabelUtil.dlg_err_edit_data,LabelUtil.msg_err_save_dup_id,300,50);
							compArray.get(0).grabFocus();
						}
					}
				}
			}else if(cmdAction.equals("Cancel") ){
				// Discards the typed values by reloading the selected row.
				table.setRowSelectionAllowed(true);
				SetDataToDetails(table.getSelectedRow());
				SetEnabledComponent(false);
			}else if(cmdAction.equals("Search") ){
				// The main frame stays disabled while the search dialog is open. CloseFindListener
				// re-enables it.
				frame.setEnabled(false);
		        dlgSearch = new DialogSearch(frame, searchLabel, 
		        		FindListener, CloseFindListener);
		        dlgSearch.setVisible(true);
		        dlgSearch.SetFocus();
			}else if(cmdAction.equals("Print") ){
				// The report is built from the table contents as currently displayed, and the
				// return value signals whether the PDF could be opened.
				gPDF = new GeneratePDFReport(fileIO.getPathXML());
				if( !gPDF.makeVerticalReport(LabelUtil.pdf_workcode,
						LabelUtil.report_workcode,
						table, headerwidths, dataDB.getColumnNamesSet()) ){
					Dialogbox.createDialogWarningY(frame,
							LabelUtil.dlg_err_open_file,LabelUtil.msg_err_open_pdf,300,50);
				}
			}
		}
	};
	
	//*********** Action Listener ***************//
	//----- Remove Listener ------//
	ActionListener RemoveListener = new ActionListener(){
		// The dialog is closed before the work so that any warning appears over the frame. The
		// code is read again from the selected row. If no row is selected, the lookup throws and
		// the catch shows the warning.
		public void actionPerformed(ActionEvent e){
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			try{
				currentCode = table.getValueAt(table.getSelectedRow(),0).toString();
				if( dataDB.removeXMLDocument(currentCode) ){
					if( table.getSelectedRow() >= 0){
						int selectRow = table.getSelectedRow();
						cTableModel.removeRow(table.getSelectedRow());
						cTableModel.fireTableRowsDeleted(0, table.getRowCount());
						// Deleting the last row moves the selection up one. Example: with 5 rows,
						// deleting index 4 leaves 4 rows and selects index 3. Deleting the only
						// row gives -1, and the fields stay cleared. Otherwise the new selection
						// refills the fields.
						if( selectRow == table.getRowCount() ){
							selectRow--;
							ClearComponent();
						}
						table.changeSelection(selectRow, 0, false, false);
						log.info("["+file_name+"] Delete data id = "+ currentCode );
					}
					guiCenter.UpdateMsgStatusBar(file_name+"  : "+table.getRowCount()+" Record");
				}else{
					Dialogbox.createDialogWarning(frame,
							LabelUtil.dlg_err_delete_data,
							LabelUtil.msg_err_del_data,300,50);
				}
			}catch( Exception ex){
				Dialogbox.createDialogWarning(frame,
						LabelUtil.dlg_err_edit_data,
						LabelUtil.msg_err_edit_data_del,300,50);
			}
		}
	};
		
	//------------ Find Listener ---------------//
    ActionListener FindListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String findStr = dlgSearch.getTxtSearch();
            // A blank search text shows the error and turns off row selection, so no row appears
            // highlighted.
            if( findStr.trim().length() == 0){
            	dlgSearch.setText(LabelUtil.lb_search_error, Color.RED);
            	table.setRowSelectionAllowed(false);
            }else{
            	table.setRowSelectionAllowed(true);
            	dlgSearch.setText("", null);
                int row = table.getSelectedRow();
                colBegin = dlgSearch.getSelected();
                if( isBeginFocus ){
                	isBeginFocus =false;
                	rowBegin = row;
                }else{
                	rowBegin = row+1;
                	if( rowBegin > table.getRowCount()) rowBegin = 0;
                }
                int rc[] = FindText(rowBegin, colBegin,findStr);
                if( rc == null ) {
                	// The wrap-around search starts at row 0 and covers the whole column, so it
                	// returns the earliest match.
                	rc = FindText(0, colBegin,findStr);
                	if( rc == null ) {
                		dlgSearch.setText(LabelUtil.lb_search_error, Color.RED);
                		table.setRowSelectionAllowed(false);
                	}else{
	                	table.changeSelection(rc[0], rc[1], false, false);
	                	dlgSearch.setText(LabelUtil.lb_search_complete, Color.BLACK);  
	                	table.requestFocus();
                	}
                }else {
                	table.changeSelection(rc[0], rc[1], false, false);
                	dlgSearch.setText(LabelUtil.lb_search_complete, Color.BLACK);  
                	table.requestFocus();
                }
                
            }
            // Focus returns to the dialog so the user can press find again for the next match.
            dlgSearch.requestFocus();
        }
    };
    
    /**
     * Restores the frame and, based on the last mode, turns row selection back on. While an Add is
     * still open (btAdd disabled), selection stays off, matching what Add set.
     */
    ActionListener CloseFindListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
    		frame.setEnabled(true);
    		dlgSearch.setVisible(false);
    		dlgSearch.dispose();
            if( actionButton == null ) table.setRowSelectionAllowed(true);
            else if( actionButton.equals("Add")) {
            	if( btAdd.isEnabled() ) table.setRowSelectionAllowed(true);
            	else table.setRowSelectionAllowed(false);
            }else if( actionButton.equals("Edit")){
            	table.setRowSelectionAllowed(true);
            	// While still in Edit mode the row of the last saved code is selected again after the search.
            	if( !btAdd.isEnabled() && newCode != null ) table.changeSelection(GetRowTableSelection(), 
            			0, false, false);
            }else table.setRowSelectionAllowed(true);
        }
    };
}
