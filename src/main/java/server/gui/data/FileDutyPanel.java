/*
 * Shows duty records loaded from DutyDB in a sortable table, with a toolbar above it and a
 * three-field detail form below it, and handles add, edit, delete and search against both the XML
 * store and the table model. The constructor builds the form, then the toolbar, then the table,
 * and then puts the panel into browse mode. Add or Edit switches to editing mode and records the
 * mode in actionButton; Save branches on that mode and writes to DutyDB before touching the table.
 * The listeners share state through currentCode (the key of the row selected at the last button
 * press) and newCode (the code taken from the form at the last save), which is used to find the
 * row again after sorting.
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.data.DutyDB;
import server.file.FileIOManager;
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
import utility.plain.JTextFieldLimit;

public class FileDutyPanel extends JPanel{
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private JFrame frame = null;
	private Logger log = null;
	/**
	 * Used as the panel title, as the prefix of every log line and in the record count on the
	 * status bar.
	 */
	private String file_name = LabelUtil.menuMapDutyFile;
	private DutyDB dataDB = null;
	private Object[][] data = null;
	private String[] columnNames = null;
	private CellIndependentTableModel cTableModel = null;
	private CellIndependentTable table = null;
	/**
	 * Tag names from DutyDB; SetObjectToXML reads compArray at each tag index, so the tag count
	 * must not exceed the three detail fields.
	 */
	private String[] tagElement = null;
	private SortByDataTable sort = null;
	/**
	 * Index i of this list is written to and read from table column i, so index 0 is the code
	 * column that duplicate checks and reselection rely on.
	 */
	private ArrayList<JComponent> compArray = null;
	private JDialog dlgConfirm = null;
	private DialogSearch dlgSearch = null;
	/**
	 * Passed to DialogSearch, whose selected index is used directly as the table column to search,
	 * so this order must match the column order.
	 */
	private String[] searchLabel = {"Duty Input","Duty Output","Description"};
	/**
	 * The first search starts at the selected row itself and later ones start at the row after it;
	 * nothing in this class sets the flag back to true.
	 */
	private boolean isBeginFocus = true;
	private int rowBegin,colBegin;
	/**
	 * Column 0 of the row selected when a toolbar button was pressed, or null when there is no row
	 * or no selection; it is the key for update and remove.
	 */
	private String currentCode = null;
	/**
	 * "Add" or "Edit" once either mode has been entered, otherwise null; Save and
	 * CloseFindListener branch on it.
	 */
	private String actionButton = null;
	/**
	 * Duty Input value at the last save or update; GetRowTableSelection matches it against column
	 * 0 to reselect a row after sorting.
	 */
	private String newCode = null;

	private JButton btAdd = null;
	private JButton btEdit = null;
	private JButton btDelete = null;
	private JButton btCancel = null;
	private JButton btSave = null;
	private JButton btSearch = null;
	
	private MyTextField txtDutyIn = null;
	private MyTextField txtDutyOut = null;
	private MyTextField txtDescript = null;

	public FileDutyPanel(GuiCenter center){
		guiCenter = center;
		fileIO = guiCenter.getFileIO();
		frame = guiCenter.getFrame();
		log = LogManager.getLogger(this.getClass().getName());
							
		setLayout(new BorderLayout());
		add(CreateBody(),BorderLayout.CENTER);
		
		// Starts in browse mode; this needs the buttons and table that CreateBody has already
		// built.
		SetEnabledComponent(false);
	}//end constructor -----------------------------------------------------------------------------------------------
	
	private JComponent CreateBody(){
		// The form and compArray must exist before CreateTable runs, because selecting row 0 there
		// fires the selection listener, which writes into compArray's fields.
		JComponent componentDetails = CreateDetail();
		AddComponent();
		
		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.add(CreateToolBar(),BorderLayout.PAGE_START);
		panelBody.add(CreateTable(),BorderLayout.CENTER);
		panelBody.add(componentDetails,BorderLayout.PAGE_END);
		
		PanelBasic panel = new PanelBasic(file_name,Color.white,FontUtil.angsaBOLD12,new EmptyBorder(0,0,0,0),
																							null,10,guiCenter);
		panel.add(panelBody,BorderLayout.CENTER);
		return panel;
	}//end method CreateBody
	
	private JComponent CreateToolBar(){
		Border empBorder = BorderFactory.createEmptyBorder(1,3,1,3);
		Accessory accessor = new Accessory();
		
		btAdd = accessor.createButton(LabelUtil.bt_add, "", ButtonListener, 
    			"Add", null, true, StringUtil.createImageIcon(this.getClass(), "add.png", true), 
    			null, LabelUtil.bt_name_add, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK,empBorder);
		btEdit = accessor.createButton(LabelUtil.bt_edit, "", ButtonListener, 
    			"Edit", null, true, StringUtil.createImageIcon(this.getClass(), "edit.png", true), 
    			null, LabelUtil.bt_name_edit, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK,empBorder);
		btDelete = accessor.createButton(LabelUtil.bt_delete, "", ButtonListener, 
    			"Delete", null, true, StringUtil.createImageIcon(this.getClass(), "remove.png", true), 
    			null, LabelUtil.bt_name_delete, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK,empBorder);
		btSave = accessor.createButton(LabelUtil.bt_save, "", ButtonListener, 
    			"Save", null, true, StringUtil.createImageIcon(this.getClass(), "save.png", true), 
    			null, LabelUtil.bt_name_save, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK,empBorder);
		btCancel = accessor.createButton(LabelUtil.bt_cancel, "", ButtonListener, 
    			"Cancel", null, true, StringUtil.createImageIcon(this.getClass(), "gem-remove.png", true), 
    			null, LabelUtil.bt_name_cancel, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK,empBorder);
		btSearch = accessor.createButton(LabelUtil.bt_search, "", ButtonListener, 
    			"Search", null, true, StringUtil.createImageIcon(this.getClass(), "search.png", true), 
    			null, LabelUtil.bt_name_search, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK,empBorder);
				  	
    	JToolBar toolBar = accessor.createToolBar(null, false);
    	toolBar.add(btAdd);
    	toolBar.add(btEdit);
    	toolBar.add(btDelete);
    	toolBar.addSeparator();
    	toolBar.add(btSave);
    	toolBar.add(btCancel);
    	toolBar.addSeparator();
    	toolBar.add(btSearch);
    	
    	// A local array, separate from the compArray field, used only to hand the toolbar buttons
    	// to GuiCenter for mouse listener registration.
    	Component[] compArray = {btAdd,btEdit,btDelete,btSave,btCancel,btSearch};
    	guiCenter.RegisterMouseListener(compArray);
    	    
  	    JPanel panelTool = new JPanel(new BorderLayout());
	    panelTool.setBackground(Color.WHITE);
	    panelTool.setBorder(new EmptyBorder(0,2,1,0));
	    panelTool.add(toolBar,BorderLayout.PAGE_START);
		return panelTool;
	}//end method CreateToolBar
	
	private JComponent CreateTable(){
		sort = new SortByDataTable();
		// Loads the records from the XML path held by FileIOManager; the model, the column names
		// and the tag names all come from this one DutyDB instance.
		dataDB = new DutyDB(fileIO.getPathXML());
		data = dataDB.getData();
		columnNames = dataDB.getColumnNames();
		tagElement = dataDB.getTagElement();
		
		cTableModel = new CellIndependentTableModel(data, columnNames);
		table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("DutyDB", columnNames.length);
		table.getTableHeader().setReorderingAllowed(false);    	
        // Stops the table from rebuilding its columns when the model changes, so the sizes set by
        // initColumnSizes survive inserts and deletes.
        table.setAutoCreateColumnsFromModel(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent event) {
				// Copies the selected view row into the form; when the selection is cleared the
				// row is -1 and nothing is copied.
				int viewRow = table.getSelectedRow();			
        		if (viewRow >= 0 && viewRow <= table.getRowCount()){
        			SetDataToDetails(viewRow);
        		}	
			}
        });
        table.setRowSelectionAllowed(true) ;
        // Selects the first row so the form shows it at startup; when the table is empty nothing
        // is selected and the form stays blank.
        table.changeSelection(0, 0, false, false);
        
		JScrollPane scrollTable = new JScrollPane(table,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
														ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));
		// For example, with five rows the text reads file_name followed by "  : 5 Record"; Save
		// and Delete refresh it the same way.
		guiCenter.UpdateMsgStatusBar(file_name +"  : "+ table.getRowCount() + " Record");
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollTable,BorderLayout.CENTER);
		return panel;
	}//end method CreateTable
	
	private JComponent CreateDetail(){
		Border borderTxt = BorderFactory.createLineBorder(ColorUtil.colorBorderTxt);
		txtDutyIn = new MyTextField(borderTxt,FontUtil.serifNomal12);
		txtDutyIn.setDocument(new JTextFieldLimit(1,true));
		txtDutyOut = new MyTextField(borderTxt,FontUtil.serifNomal12);
		txtDutyOut.setDocument(new JTextFieldLimit(1,true));
		txtDescript= new MyTextField(borderTxt,FontUtil.serifNomal12);
		
		JPanel panelTop = new JPanel(new SpringLayout());
		panelTop.add(new MyLabelUI("Duty Input:"));
		panelTop.add(txtDutyIn);
		panelTop.add(new MyLabelUI("Duty Output:"));
		panelTop.add(txtDutyOut);
		panelTop.add(new MyLabelUI(LabelUtil.lb_description));
		panelTop.add(txtDescript);
	    SpringUtilities.makeGridColRow(panelTop, 3, 2, 41, 8, 10, 3, 0, 10, 
	    		20,270);
	    
		JPanel panelInner = new JPanel(new BorderLayout());
		panelInner.setPreferredSize(new Dimension(640,80));
		panelInner.add(panelTop,BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
	    panelDetail.setBorder(new EmptyBorder(0,2,1,0));
	    panelDetail.add(panelInner,BorderLayout.PAGE_START);
		
		// Replaces the current focus manager with CustomFocusManager, which affects focus handling
		// for every component, not only this panel.
		FocusManager fm = new CustomFocusManager();
		FocusManager.setCurrentManager(fm);
			
		// Sets a focus cycle of Duty Input, then Duty Output, then Description, then back to Duty
		// Input.
		txtDutyIn.setNextFocus(txtDutyOut);
		txtDutyOut.setNextFocus(txtDescript);
		txtDescript.setNextFocus(txtDutyIn);
				
		return panelDetail;
	}//end method CreateDetail
	
	private void AddComponent(){
		// Insertion order fixes the field-to-column mapping: Duty Input 0, Duty Output 1,
		// Description 2.
		compArray = new ArrayList<JComponent>();
    	int iCount = 0;		
		compArray.add(iCount++, txtDutyIn);
		compArray.add(iCount++, txtDutyOut);
		compArray.add(iCount++, txtDescript);
	}//end method AddComponent()
	
	private void ClearComponent(){
		txtDutyIn.setText("");
		txtDutyOut.setText("");
		txtDescript.setText("");
		// Blanks the form and puts the cursor on Duty Input, ready for a new entry.
		txtDutyIn.grabFocus();
	}//end method ClearComponent-------------------------------------------------------------------------------------	

	/**
	 * true means editing mode (form editable, table and Add/Edit/Delete/Search off, Save/Cancel
	 * on) and false means browse mode; Edit, Delete and Search stay off while the table is empty,
	 * whatever the mode.
	 */
	private void SetEnabledComponent(boolean setDefalut){
		btAdd.setEnabled(!setDefalut);
		btSave.setEnabled(setDefalut);
		btCancel.setEnabled(setDefalut);
		
		if (table.getRowCount()==0){
			btEdit.setEnabled(false);
			btDelete.setEnabled(false);
			btSearch.setEnabled(false);
		}
		else{
			btEdit.setEnabled(!setDefalut);
			btDelete.setEnabled(!setDefalut);
			btSearch.setEnabled(!setDefalut);
		}
		
		// The table is disabled while editing so the selection, and with it the target row of
		// UpdateDataToTable, cannot be changed mid-edit.
		table.setEnabled(!setDefalut);
    	txtDutyIn.setEditable(setDefalut);
    	txtDutyOut.setEditable(setDefalut);
		txtDescript.setEditable(setDefalut);
	}//end method SetEnabledComponent
	
	private void UpdateDataToTable(){	
		// Writes into the currently selected view row, so it must run before the table is
		// re-sorted; newCode is refreshed from the form as well.
		int row = table.getSelectedRow();
		newCode = StringUtil.getValueFromComponent(compArray.get(0));
		for (int i = 0; i < compArray.size(); i++){				
			table.setValueAt(StringUtil.getValueFromComponent(compArray.get(i)), row, i);
		}
	}//end method UpdateDataToTable------------------------------------------------------------------------------------
	
	private void SetDataToDetails(int row){
		// Row indexes outside the table are ignored, which leaves the form unchanged.
		if (row >=0 && row < table.getRowCount()){
			for (int i = 0; i < compArray.size(); i++){
				JTextField comp =(JTextField)compArray.get(i);
            	comp.setText(table.getValueAt(row, i).toString());
			}
		}  
	}//end method SetDataToDetails-------------------------------------------------------------------------------------
	
	/**
	 * Linear scan of column 0 for the trimmed newCode, returning the first matching row or -1; for
	 * example, newCode "B " matches a cell holding "B".
	 */
	private int GetRowTableSelection(){
		int row = -1;
		for (int i = 0; i < table.getRowCount(); i++){
			if (table.getValueAt(i, 0).equals(newCode.trim())){
    			return i;
    		}		
		}
		return row;
	}//end method GetRowTableSelection()
	
	/**
	 * Case-insensitive substring search down one column, from rBegin to the last row, with no
	 * wraparound; for example, "Ab" matches "cab". It returns {row, column} or null, and
	 * FindListener handles the wrap.
	 */
	private int[] FindText(int rBegin, int cBegin, String findStr){
		int[] valueBegin;
		int[] rc = null;
		String tmp = null;
		int totalRow = table.getRowCount();
		for (int i = rBegin; i < totalRow; i++){
			tmp = table.getValueAt(i, cBegin).toString().toLowerCase();
			if (tmp.indexOf(findStr.toLowerCase())>-1){
				valueBegin = new int[2];
				valueBegin[0] = i;
				valueBegin[1] = cBegin;
				rc = valueBegin;
				return rc;
			}
		}
		return rc;
	}//end method FindText-----------------------------------------------------------------------------------------------
	
	/**
	 * Duplicate check for Edit: the selected row is skipped, so saving a record with its own code
	 * unchanged passes, while changing it to another row's code fails. Codes are compared after
	 * trimming.
	 */
	private boolean CheckDuplicateID(){
		boolean result = true;
		String newID = StringUtil.getValueFromComponent(compArray.get(0));
		int oldRow = table.getSelectedRow();
		for (int i = 0; i < table.getRowCount(); i++){
		    			
			String tmp = table.getValueAt(i, 0).toString();
			if (tmp.trim().equals(newID.trim()) && oldRow != i){
				result = false;
				return result;
			}
		}
		return result;
	}//end method CheckDuplicateID-------------------------------------------------------------------------------------
	
	/**
	 * Duplicate check for Add: every row is compared, because the new record has no row yet.
	 */
	private boolean CheckDuplicateIDAddAction(){
		boolean result = true;
		String newID = StringUtil.getValueFromComponent(compArray.get(0));		
		for (int i = 0; i < table.getRowCount(); i++){    			
			String tmp = table.getValueAt(i, 0).toString();
			if (tmp.trim().equals(newID.trim())){
				result = false;
				return result;
			}
		}
		return result;
	}//end method CheckDuplicateIDAddAction----------------------------------------------------------------------------
	
	/**
	 * Turns the [tag, value] pairs into one table row by taking the value column; the array is
	 * sized by columnNames while the loop runs over the pairs, so there must be no more pairs than
	 * columns.
	 */
	private synchronized Object[] SetObjectToTable(Object[][] dataXML){
		Object[] data = null;
		if (dataXML != null){
			data = new Object[columnNames.length];
			for (int i = 0; i < dataXML.length; i++){
				String result = dataXML[i][1].toString();
				data[i] = result;						
			}	
			return data;
		}
		return data;
	}//end method setObjectToTable-------------------------------------------------------------------------------------
	
	private synchronized Object[][] SetObjectToXML(){
		// Builds one [tag, value] pair per tag from the matching form field, in the layout that
		// DutyDB's add and update calls take.
		Object[][] data = new Object[tagElement.length][2];
			for (int i = 0; i < data.length; i++){
				data[i][0] = tagElement[i];
				String result = StringUtil.getValueFromComponent(compArray.get(i));
				if (i == 0){
					// The untrimmed code is recorded here so that later reselection can find the
					// row.
					newCode = result;
				}
					
				// Blank values are stored as a single space; for example, an empty Description
				// becomes " ".
				if (result.trim().equals("")){
					result = " ";
				}
				
				data[i][1] = result;
			}	
		return data;
	}//end method setObjectToXML------------------------------------------------------------------------------------------
	

	ActionListener ButtonListener = new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent e) {	
			String cmdAction = e.getActionCommand();			
			// currentCode is captured before any branch runs; with no selection, getValueAt(-1, 0)
			// throws and the catch sets it to null.
			if (table.getRowCount() > 0){// check table row > 0
				try{
					currentCode = table.getValueAt(table.getSelectedRow(), 0).toString();
		    	}catch(Exception ex){
		    		currentCode = null;
		    	}
			}
			else{
				currentCode = null;
			}
			if (cmdAction.equals("Add")) {
				
				// Row selection is turned off so the blanked form is not refilled from the table
				// while a new record is typed.
				table.setRowSelectionAllowed(false);
				SetEnabledComponent(true);	
				actionButton = cmdAction;	
				ClearComponent();  			
			}
			else if (cmdAction.equals("Edit")) {
				if (currentCode == null){	
					Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_edit_data,LabelUtil.msg_err_edit_data_edit,300, 50);
				}
				else{
					table.setRowSelectionAllowed(true);
					SetEnabledComponent(true);
					actionButton = cmdAction;			
				}
			}
			else if (cmdAction.equals("Delete")) {
				if (currentCode == null){	
					Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_delete_data,LabelUtil.msg_err_edit_data_del,300, 50);
				}
				else{
					// Only asks for confirmation here; the actual removal happens in
					// RemoveListener.
					dlgConfirm = Dialogbox.createDialogDeleteConfirm(frame, 
							LabelUtil.dlg_confirm_delete_data,LabelUtil.msg_confirm_del,
							RemoveListener, null, null);
 					dlgConfirm.setVisible(true);
				}
			}
			else if (cmdAction.equals("Save")) {
				boolean isSave = true;	
				String tmp = StringUtil.getValueFromComponent(compArray.get(0));
				String msg = "Can't save data : Please insert Duty Input.";
				// Duty Input is the record key, so Save is refused while it is null or blank.
				if (tmp==null || tmp.trim().length()==0){
					isSave = false;
					Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_add_data,msg,300, 50);
					compArray.get(0).grabFocus();
				}
				// An empty Duty Output is set to a space in the field itself; SetObjectToXML
				// stores the same value.
				if (isSave && txtDutyOut.getText().trim().length()==0){
					 txtDutyOut.setText(" ");
				}
				
				if (isSave){
					Object dataToXML[][] = SetObjectToXML();
	            	if (actionButton.equals("Add")){	
	            		Object dataToTable[] = SetObjectToTable(dataToXML);
	            		if (CheckDuplicateIDAddAction()){
		            		// The XML store is written first; the table row is inserted only when
		            		// addXMLDocument reports success.
		            		if(dataDB.addXMLDocument(dataToXML)){       					
		    		    		cTableModel.insertRow(table.getRowCount(),dataToTable);
		    		    		// The row is appended and then all rows are sorted on column 0, so
		    		    		// its position changes; for example, adding "B" to rows A and C
		    		    		// puts it at row 1, which GetRowTableSelection finds through
		    		    		// newCode.
		    		    		sort.sortAllRowsBy(cTableModel, 0, false);
		    		    		cTableModel.fireTableRowsInserted(0,table.getRowCount()) ;
		    		    		
		    		    		table.setRowSelectionAllowed(true);  	    		 		
								table.changeSelection(GetRowTableSelection(), 0, false, false);
								// The panel is left in editing mode with a blank form so another
								// record can be entered; Cancel returns to browse mode.
								ClearComponent();
            	    		 	log.info("["+ file_name + "] Add data id = "+ newCode );
							    
							    guiCenter.UpdateMsgStatusBar(file_name +"  : "+ table.getRowCount() + " Record");
								
		        	    	} 
		            		else{
		    	    			Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_add_data,
		    	    								LabelUtil.msg_err_save_incorrect,300, 50);
		    	    		}
	            		}
	            		else{
	    	    			Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_add_data,
	    	    								LabelUtil.msg_err_save_dup_id,300, 50);
	    	    			compArray.get(0).grabFocus();
	    	    		}
	            	}
	            	else if (actionButton.equals("Edit")){
	            		if (CheckDuplicateID()){	
		            		// The update is keyed by the old code in currentCode, so the code
		            		// itself can be changed; 0 means failure, 1 means success, and any
		            		// other result does nothing.
		            		int result = dataDB.updateXMLDocument(currentCode, dataToXML);
		            		if (result== 0){
		    	        	    Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_edit_data,
		    	    						LabelUtil.msg_err_save_incorrect,300, 50);
		    	        	}else if(result == 1){
		    	        		// The form is written into the selected row before sorting, since
		    	        		// sorting can move that row to another index.
		    	        		UpdateDataToTable();	
		    	        		SetEnabledComponent(false);
								sort.sortAllRowsBy(cTableModel, 0, false);
								cTableModel.fireTableRowsUpdated(0, table.getRowCount()) ;
						
		        	    		log.info("["+ file_name + "] Edit data id = "+ currentCode + " to "+ newCode );
			        	    	table.changeSelection(GetRowTableSelection(), 0, false, false);	
		    	        	}      	            	 		    	        	
	            		}
	            		else{
	    	    			Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_edit_data,
	    	    										LabelUtil.msg_err_save_dup_id,300, 50);
	    	    			compArray.get(0).grabFocus();
	    	    		}
	            	}		            	
				}
			} 
			else if (cmdAction.equals("Cancel")) {
				// Discards unsaved edits by reloading the form from the selected row, then returns
				// to browse mode.
				table.setRowSelectionAllowed(true);
				SetDataToDetails(table.getSelectedRow());
				SetEnabledComponent(false);			
			} 
			else if (cmdAction.equals("Search")) {
			    // The main frame stays disabled until CloseFindListener enables it again, making
			    // the search dialog the only active window.
			    frame.setEnabled(false);
    			dlgSearch = new DialogSearch(frame, searchLabel, FindListener, CloseFindListener);
    			dlgSearch.setVisible(true);    	
    			dlgSearch.SetFocus();
    			
			} 
			else if (cmdAction.equals("Print")) {
				
			}
			
		}      			
	};//end ButtonListener()
	
	ActionListener RemoveListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
           	// Closes the confirmation dialog first; the row key is then read again from the
           	// current selection rather than from the earlier button press.
           	dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			try{
				currentCode = table.getValueAt(table.getSelectedRow(), 0).toString();
				
				// The record is removed from the XML store first; the table row goes only if that
				// succeeds.
				if (dataDB.removeXMLDocument(currentCode)){
					if (table.getSelectedRow() >=0){
						int selectRow = table.getSelectedRow();
						cTableModel.removeRow(table.getSelectedRow());
						cTableModel.fireTableRowsDeleted(0,table.getRowCount());
				    	// If the deleted row was the last one, the selection moves up one row; for
				    	// example, deleting row 2 of 3 leaves 2 rows and selects row 1. On an
				    	// emptied table the index becomes -1 and the form is blanked.
				    	if (selectRow == table.getRowCount()){
				    		selectRow--;
				    		ClearComponent();
				    	}
		    			table.changeSelection(selectRow, 0, false, false);
		    			log.info("["+ file_name + "] Delete data id = "+ currentCode);
					}
					guiCenter.UpdateMsgStatusBar(file_name +"  : "+ table.getRowCount() + " Record");
				}else{
					Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_delete_data,LabelUtil.msg_err_del_data,300, 50);	
				}
			}
			catch(Exception ex){
				// Reached when no row is selected, among other failures, since getValueAt(-1, 0)
				// throws.
				Dialogbox.createDialogWarning(frame,LabelUtil.dlg_err_edit_data,LabelUtil.msg_err_edit_data_del,300, 50);
			}		
		}
    };//end RemoveListener()--------------------------------------------------------------------------------------------
    
	ActionListener FindListener = new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent e) {
			String findStr = dlgSearch.getTxtSearch();
			// A blank search term shows the error text and turns row selection off, so no row
			// looks like a match.
			if (findStr.trim().length()==0){
				dlgSearch.setText(LabelUtil.lb_search_error, Color.RED);
				table.setRowSelectionAllowed(false);
			}
			else{
				table.setRowSelectionAllowed(true);
				dlgSearch.setText("", null);
				int row = table.getSelectedRow();
				colBegin = dlgSearch.getSelected() ;
				if (isBeginFocus){
					isBeginFocus = false;
					rowBegin = row;
				}
				else{
					// Later searches start below the current row so the same match is not found
					// again; for example, with 5 rows and row 4 selected, rowBegin becomes 5, the
					// first scan finds nothing and the retry from row 0 wraps around.
					rowBegin = row + 1;
					if (rowBegin > table.getRowCount()){
						rowBegin = 0;
					}
				}
				int[] rc = FindText(rowBegin,colBegin,findStr);				
				if (rc == null){
					// A second pass from row 0 covers the rows above the starting point; if this
					// also fails, there is no match anywhere in the column.
					rc = FindText(0,colBegin,findStr);
					if (rc == null){
						dlgSearch.setText(LabelUtil.lb_search_error, Color.RED);
						table.setRowSelectionAllowed(false);
					}
					else{
						table.changeSelection(rc[0], rc[1], false, false);
						dlgSearch.setText(LabelUtil.lb_search_complete, Color.BLACK);
						table.requestFocus();
					}
				}
				else{
					table.changeSelection(rc[0], rc[1], false, false);
					dlgSearch.setText(LabelUtil.lb_search_complete, Color.BLACK);
					table.requestFocus();
				}
			}
			// Focus returns to the search dialog so the user can press Find again for the next
			// match.
			dlgSearch.requestFocus();
		}
	};//end FindListener()----------------------------------------------------------------------------------------------
	
	ActionListener CloseFindListener = new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent e) {
			frame.setEnabled(true);
			dlgSearch.setVisible(false);
    		dlgSearch.dispose();
    
    		// Row selection is restored according to the current mode; during an unfinished Add
    		// (Add button disabled) it stays off so the blank form is not overwritten.
    		if (actionButton == null){
    			table.setRowSelectionAllowed(true);
    		}
    		else if (actionButton.equals("Add")){			
    			if (btAdd.isEnabled()){
    				table.setRowSelectionAllowed(true);	
    			}
    			else{
    				table.setRowSelectionAllowed(false);  			
    			}			
    		}
    		else if (actionButton.equals("Edit")){
    			table.setRowSelectionAllowed(true);  	    		 		
    			// While still in Edit mode, the row with the last saved code is reselected.
    			if (!btAdd.isEnabled() && newCode != null) table.changeSelection(GetRowTableSelection(), 0, false, false);	
    		}
    		else{
    			table.setRowSelectionAllowed(true);
    		}
		}
	};//end CloseFindListener()-----------------------------------------------------------------------------------------
}
