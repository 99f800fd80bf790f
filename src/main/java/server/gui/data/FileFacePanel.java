/*
 * Shows face records from an XML-backed store in a table and lets the user add, edit, delete,
 * search and print them. Construction builds the detail form first and lists its fields by index,
 * then builds the toolbar and the table; selecting a table row copies that row into the form. One
 * button listener drives a mode held in actionButton: Add or Edit unlocks the form, Save validates
 * it, checks the table for duplicates, writes to the store, then updates and re-sorts the table
 * model, and Cancel reloads the selected row. Deletes go through a confirmation dialog whose
 * listener removes the record from the store, the table and the GuiCenter connection table. Search
 * opens a dialog that runs a wrap-around match within one column.
 */
package server.gui.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.data.FaceDB;
import server.data.LocationDB;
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
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.TableBorder;
import utility.fieldUI.JFormattedTextFieldCustom;
import utility.fieldUI.MyComboboxCustom;
import utility.fieldUI.MyTextField;
import utility.focus.CustomFocusManager;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;

public class FileFacePanel extends JPanel {

	/**
	 * Supplies file IO, the frame, the status bar, mouse-listener registration and the shared
	 * connection table, which add and delete keep in step with this panel.
	 */
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private JFrame frame = null;
	private Logger log = null;
	
	/**
	 * Used as the panel title, as the prefix of status-bar messages and as the tag in log lines.
	 */
	private String file_name = LabelUtil.menuFaceFile;
	/**
	 * Owns the persistent records. Every save and delete goes through it first, and the table
	 * model changes only after the store call succeeds.
	 */
	private FaceDB dataDB = null;
	private Object[][] data = null;
	private String[] columnNames = null;
	private CellIndependentTableModel cTableModel = null;
	private CellIndependentTable table = null;
	/**
	 * XML element names. SetObjectToXML pairs tagElement[i] with compArray.get(i), so their order
	 * must match the commIndex_* order and the array must not be longer than compArray.
	 */
	private String[] tagElement = null;
	private SortByDataTable sort = null;
	/**
	 * Form fields stored at the commIndex_* positions. The same positions serve as table column
	 * indices in SetDataToDetails and UpdateDataToTable.
	 */
	private ArrayList<JComponent> compArray = null;
	
	private JDialog dlgConfirm = null;
	
	private DialogSearch dlgSearch = null;
	/**
	 * Column choices shown in the search dialog. The index the user picks is used directly as the
	 * table column in FindText, so this order must follow the table's column order.
	 */
	private String[] searchLabel = new String[]{ "Location ID", "Face ID", "Face IP-Address", "Description", "Serial No", "Model" };
	/**
	 * Stays true only until the first search. After that, each search starts one row below the
	 * current selection, so pressing Find again steps to the next match.
	 */
	private boolean isBeginFocus = true;
	private int rowBegin, colBegin;
	
	/**
	 * Face ID of the selected row, captured on every button press. The store uses it as the key
	 * for update and delete.
	 */
	private String currentCode = null;
	/**
	 * Holds "Add", "Edit" or null. It decides which branch Save takes and how closing the search
	 * dialog restores row selection.
	 */
	private String actionButton = null;
	/**
	 * Face ID taken from the form at the latest save. GetRowTableSelection uses it to find the
	 * record again after a re-sort moves rows.
	 */
	private String newCode = null;
	
	private JButton btAdd, btEdit, btDelete, btCancel, btSave, btSearch, btPrint;
	private MyTextField txtFaceID, txtFaceDesc, txtSerial;
	private JFormattedTextFieldCustom txtFaceIP;
	private MyComboboxCustom locationIDCombo, modelCombo;
	private GeneratePDFReport gPDF = null;
	
	/**
	 * Relative column widths passed to the PDF report, one per column.
	 */
	private float[] headerwidths = {10,10,25,30,25,25};
	/**
	 * Choices for the model combo. Add resets the combo to the first entry.
	 */
	private String[] Face_Model = {"VF1000","VF600"};
	
	public static final int colTable_no = 0;
	public static int colTable_location = 1;
	public static int colTable_face = 2;
	public static int colTable_ip = 3;
	public static int colTable_desc = 4;
	public static int colTable_sn = 5;
	public static int colTable_model = 6;
	
	/**
	 * Field positions in compArray. They are also the table column indices and the row positions
	 * in the pair array built by SetObjectToXML.
	 */
	private final int commIndex_location = 0;
	private final int commIndex_face = 1;
	private final int commIndex_ip = 2;
	private final int commIndex_desc = 3;
	private final int commIndex_sn = 4;
	private final int commIndex_model = 5;
	
	/** Create Listener **/
	ActionListener RemoveListener = new ActionListener() {

		// Runs when the delete confirmation is accepted. Removal from the store comes first, and
		// the table row goes only if the store reports success.
		@Override
		public void actionPerformed(ActionEvent e) {
			// Remove data
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			try {
				// The key is read from column 1, which is the Face ID column (commIndex_face). If
				// no row is selected, this throws and the outer catch shows a warning.
				currentCode = table.getValueAt(table.getSelectedRow(), 1).toString();
				if(dataDB.removeXMLDocument(currentCode)) {
					if(table.getSelectedRow()>=0) {
						// The index is saved before the row is removed, so the selection can be
						// placed again afterwards.
						int selectRow = table.getSelectedRow();
						cTableModel.removeRow(table.getSelectedRow());
						cTableModel.fireTableRowsDeleted(0,table.getRowCount());
						// When the deleted row was the last one, selection steps back by one and
						// the form is cleared. For example, with 5 rows and row 4 deleted, the
						// count becomes 4, which equals selectRow, so row 3 is selected.
						if(selectRow==table.getRowCount()) {
							selectRow--;
							ClearComponent();
						}
						// Any failure while removing the matching connection-table row is ignored,
						// so a face that is missing there does not block the delete.
						try {
							guiCenter.RemoveObjConnectionTable(guiCenter.getTaffConnectTable().getRowCurrentByID(currentCode));
						} catch(Exception excpt) { }
						
						// Changing the selection fires the table's selection listener, which
						// refills the form from the newly selected row.
						table.changeSelection(selectRow, 1, false, false);
						log.info("["+file_name+"] Delete data id = "+currentCode);
					}
					guiCenter.UpdateMsgStatusBar(file_name+"  : "+table.getRowCount()+" Record");
				} else {
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_delete_data, LabelUtil.msg_err_del_data, 300, 50);
				}
			} catch (Exception ex) {
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_edit_data_del, 300, 50);
			}
		}
	};
	
	ActionListener FindListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			// An empty or blank search string shows an error and turns row selection off until the
			// next search or until the dialog closes.
			String findStr = dlgSearch.getTxtSearch();
			// check empty data
			if(findStr.trim().length()==0){
				// empty data
				dlgSearch.setText(LabelUtil.lb_search_error, Color.RED);
				table.setRowSelectionAllowed(false);
			} else {
				table.setRowSelectionAllowed(true);
				dlgSearch.setText("", null);
				// The search starts at the selected row on the first search, and one row below it
				// after that. A start equal to the row count simply finds nothing in the first
				// pass, and the retry from row 0 covers it.
				int row = table.getSelectedRow();
				colBegin = dlgSearch.getSelected();
				if(isBeginFocus) {
					isBeginFocus = false;
					rowBegin = row;
				} else {
					rowBegin = row + 1;
					if(rowBegin > table.getRowCount())		rowBegin = 0;
				}
				
				// Two passes give wrap-around. The first runs from rowBegin to the end, the second
				// from row 0. For example, with 10 rows, row 7 selected and the only match at row
				// 2, the first pass checks rows 8 and 9, and the second pass finds row 2.
				int[] rc = FindText(rowBegin, colBegin, findStr);
				if(rc==null) {
					rc = FindText(0, colBegin, findStr);
					if(rc==null) {
						// not_found
						dlgSearch.setText(LabelUtil.lb_search_error, Color.RED);
						table.setRowSelectionAllowed(false);
					} else {
						// found
						table.changeSelection(rc[0], rc[1], false, false);
						dlgSearch.setText(LabelUtil.lb_search_complete, Color.BLACK);
						table.requestFocus();
					}
				} else {
					// found
					table.changeSelection(rc[0], rc[1], false, false);
					dlgSearch.setText(LabelUtil.lb_search_complete, Color.BLACK);
					table.requestFocus();
				}
			}
			// Focus goes back to the dialog so the user can press Find again without clicking.
			dlgSearch.requestFocus();
		}
	};
	
	ActionListener CloseFindListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Re-enables the frame that the Search button disabled when it opened the dialog.
			frame.setEnabled(true);
			dlgSearch.setVisible(false);
			dlgSearch.dispose();
			if(actionButton==null) {
				table.setRowSelectionAllowed(true);
			} else {
	            if(actionButton.equals("Add")){
	                // In Add mode, btAdd is disabled while the form is being edited. Row selection
	                // is then kept off so a table click cannot overwrite the new entry.
	                if(btAdd.isEnabled()){
	                    table.setRowSelectionAllowed(true);
	                }else{
	                	table.setRowSelectionAllowed(false);
	                }
	            } else if(actionButton.equals("Edit")){
	            	table.setRowSelectionAllowed(true);
	            	// While still in Edit mode, reselects the row whose Face ID equals newCode.
	            	// GetRowTableSelection returns -1 when there is no match.
	            	if (!btAdd.isEnabled()) table.changeSelection(GetRowTableSelection(), 0, false, false);
	            } else {
	            	table.setRowSelectionAllowed(true);
	            }
			}
		}
	};
	
	/** Create Frame, Panel, Components **/
	public FileFacePanel(GuiCenter guiCenter){
		// CreateBody reads the file IO and the frame, so both must be set before it runs.
		this.guiCenter = guiCenter;
        this.fileIO = guiCenter.getFileIO();
        this.frame = guiCenter.getFrame();	
        this.log = LogManager.getLogger(this.getClass().getName());
	    setLayout(new BorderLayout());
	    add(CreateBody(), BorderLayout.CENTER);
	    // Starts in browse mode: the form is read-only and the table is active. This must come
	    // after CreateBody because it touches the buttons and the table.
	    SetEnabledComponent(false);
	}

	private JComponent CreateBody() {
		// The form is built first. AddComponent lists its fields, and CreateTable's initial
		// selection fires the listener that fills those fields.
		JComponent componentDetails = CreateDetail();
		
		AddComponent();
		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.add(CreateToolBar(), BorderLayout.PAGE_START);
		panelBody.add(CreateTable(), BorderLayout.CENTER);
		panelBody.add(componentDetails, BorderLayout.PAGE_END);

		PanelBasic panel = new PanelBasic(file_name, Color.white , FontUtil.angsaBOLD12
						, new EmptyBorder(0,0,0,0), null, 10, guiCenter);
		panel.add(panelBody, BorderLayout.CENTER);
		return panel;
	}

	private JComponent CreateToolBar() {
        Border empBorder = BorderFactory.createEmptyBorder(1, 3, 1, 3);
        Accessory accessor = new Accessory();
        
        // Each button's action command ("Add", "Edit", "Delete", "Save", "Cancel", "Search",
        // "Print") is the string ButtonListener compares against, so changing one breaks its
        // dispatch.
        btAdd = accessor.createButton(LabelUtil.bt_add, "", ButtonListener, "Add",
				null, true, StringUtil.createImageIcon(getClass(), "add.png", true),
				null, LabelUtil.bt_name_add, FontUtil.angsaNormal11, Color.WHITE,
				Color.BLACK, empBorder);
       
		btEdit = accessor.createButton(LabelUtil.bt_edit, "", ButtonListener, "Edit",
				null, true, StringUtil.createImageIcon(getClass(), "edit.png", true),
				null, LabelUtil.bt_name_edit, FontUtil.angsaNormal11, Color.WHITE,
				Color.BLACK, empBorder);
        
        btDelete = accessor.createButton(LabelUtil.bt_delete, "", ButtonListener, "Delete",
				null, true, StringUtil.createImageIcon(getClass(), "remove.png", true),
				null, LabelUtil.bt_name_delete, FontUtil.angsaNormal11, Color.WHITE,
				Color.BLACK, empBorder);
        
        btSave = accessor.createButton(LabelUtil.bt_save, "", ButtonListener, "Save",
			null, true, StringUtil.createImageIcon(getClass(), "save.png", true),
			null, LabelUtil.bt_name_save, FontUtil.angsaNormal11, Color.WHITE,
			Color.BLACK, empBorder);
		
		btCancel = accessor.createButton(LabelUtil.bt_cancel, "", ButtonListener, "Cancel",
						null, true, StringUtil.createImageIcon(getClass(), "gem-remove.png", true),
						null, LabelUtil.bt_name_cancel, FontUtil.angsaNormal11, Color.WHITE,
						Color.BLACK, empBorder);
		
		btSearch = accessor.createButton(LabelUtil.bt_search, "", ButtonListener, "Search",
						null, true, StringUtil.createImageIcon(getClass(), "search.png", true),
						null, LabelUtil.bt_name_search, FontUtil.angsaNormal11, Color.WHITE,
						Color.BLACK, empBorder);
		
		btPrint = accessor.createButton(LabelUtil.bt_print, "", ButtonListener, "Print",
				null, true, StringUtil.createImageIcon(getClass(), "print.png", true),
				null, LabelUtil.bt_name_print, FontUtil.angsaNormal11, Color.WHITE,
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
		
		// Register Mouse Listener
		Component[] compArray = {btAdd, btEdit, btDelete, btSave, btCancel, btSearch, btPrint};
		guiCenter.RegisterMouseListener(compArray);
		
		// Add button to PANEL
		JPanel panelTool = new JPanel(new BorderLayout());
		panelTool.setBackground(Color.WHITE);
		panelTool.setBorder(new EmptyBorder(0,2,1,0));
		panelTool.add(toolBar, BorderLayout.PAGE_START);
		
		return panelTool;
	}
	
	/**
	 * Loads rows, column names and tag names from the store in the XML path. The model is built
	 * straight from the loaded array.
	 */
	private JComponent CreateTable(){
		sort = new SortByDataTable();
		dataDB = new FaceDB(fileIO.getPathXML());
		data = dataDB.getData();
		columnNames = dataDB.getColumnNames();
		tagElement = dataDB.getTagElement();
		
		cTableModel = new CellIndependentTableModel(data, columnNames);
		table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("FaceDB", columnNames.length);
		table.getTableHeader().setReorderingAllowed(false);
		// With auto-creation off, the table keeps its column setup when the model fires structure
		// changes.
		table.setAutoCreateColumnsFromModel(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
		// Every selection change copies the selected row into the detail form. SetDataToDetails
		// checks the upper bound again.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				int viewRow = table.getSelectedRow();
                if (viewRow >= 0 && viewRow <= table.getRowCount()) {
                	SetDataToDetails(viewRow);
                }
			}
		});
		table.setRowSelectionAllowed(true);
		// Selects the first row so the form shows it on start. On an empty table nothing is
		// selected and the form stays blank.
		table.changeSelection(0, 0, false, false);
		
		JScrollPane scrollTable = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));
		  
		guiCenter.UpdateMsgStatusBar(file_name+"  : "+table.getRowCount()+" Record");
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollTable, BorderLayout.CENTER);
		
		return panel;
	}
	
	private JComponent CreateDetail() {
		Border borderTxt = BorderFactory.createLineBorder(ColorUtil.colorBorderTxt, 1);
		LocationDB locationDB = new LocationDB(fileIO.getPathXML());
		// The location choices come from the location store. Save rejects selected index 0, so the
		// first entry counts as "not chosen".
		locationIDCombo = new MyComboboxCustom(locationDB.getDataID(), StringUtil.createImageIcon(getClass(), "arrow-black.gif", true), FontUtil.serifNomal12);
		modelCombo = new MyComboboxCustom(Face_Model, StringUtil.createImageIcon(getClass(), "arrow-black.gif", true), FontUtil.serifNomal12);
		
		txtFaceID = new MyTextField(borderTxt, FontUtil.serifNomal12);
		// Save separately rejects IDs shorter than 4 characters after trimming.
		txtFaceID.setDocument(new JTextFieldLimit(4,1));
		
		MaskFormatter fmt = null;
		try {
			// The mask has four groups of three characters. Spaces are allowed so short octets can
			// be typed padded, and the literal dots stay in the value. If the mask fails to parse,
			// fmt stays null.
			fmt = new MaskFormatter("***.***.***.***");
			fmt.setValidCharacters(" 0123456789");
			fmt.setValueContainsLiteralCharacters(true);
		} catch (ParseException e1) { }
		
		Border border = BorderFactory.createMatteBorder( 1, 1, 1, 1, ColorUtil.colorBorderTxt );
		txtFaceIP = new JFormattedTextFieldCustom(fmt);
		txtFaceIP.setFont(FontUtil.monoNormal12);
		txtFaceIP.setBorder(border);
		// The verifier rewrites the text with StringUtil.formatIpAddress whenever that returns
		// something non-empty. It always returns true, so it never blocks focus from leaving the
		// field.
		txtFaceIP.setInputVerifier(new InputVerifier() {
			public boolean verify(JComponent input) {
				JTextComponent source = (JTextComponent) input;
				String text = StringUtil.formatIpAddress(source.getText().trim());
				if(!text.equals("")) {
					txtFaceIP.setText(text);
				}
				return true;
			}
		});

		
		txtSerial = new MyTextField(borderTxt, FontUtil.serifNomal12);
		
		// The grid is 5 rows by 3 columns (label, field, hint), so exactly 15 components must be
		// added in that order before the layout call.
		JPanel panelTop = new JPanel( new SpringLayout());
		panelTop.add( new MyLabelUI("Location ID:"));
		panelTop.add( locationIDCombo);
		panelTop.add( new MyLabelUI(""));
		
		panelTop.add( new MyLabelUI("Face ID:"));
		panelTop.add( txtFaceID);
		panelTop.add( new MyLabelUI("* digit 4 charactor",FontUtil.angsaNormal11));
		
		panelTop.add( new MyLabelUI("Face IP-Address:"));
		panelTop.add( txtFaceIP);
		panelTop.add( new MyLabelUI(""));
		
		panelTop.add( new MyLabelUI("Model:",FontUtil.angsaNormal11));
		panelTop.add( modelCombo);
		panelTop.add( new MyLabelUI(""));
		
		panelTop.add( new MyLabelUI(LabelUtil.lb_serial_no));
		panelTop.add(txtSerial);
		panelTop.add( new MyLabelUI(""));
		
		SpringUtilities.makeCompactGridSouthDifXcolLast(
                panelTop, 
                5, 3,
                20, 8,//initX, initY, 
                10, 3, //xPad, yPad
                0,90,20,270);

		txtFaceDesc = new MyTextField(borderTxt, FontUtil.serifNomal12);
		JPanel panelBottom = new JPanel(new SpringLayout());
		panelBottom.add( new MyLabelUI(LabelUtil.lb_description));
		panelBottom.add( txtFaceDesc);
		// One row of label plus description field, laid out separately so the field can be wider
		// than the grid above.
		SpringUtilities.makeGridColRow(panelBottom,
				1, 2,
				47,0, //initX, initY
				8, 3,//xPad, yPad
				0,0,20,520);

		JPanel panelInner = new JPanel(new BorderLayout());
		panelInner.setPreferredSize(new Dimension(640,148));
		panelInner.add(panelTop, BorderLayout.PAGE_START);
		panelInner.add(panelBottom, BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(0,2,1,0));
		panelDetail.add(panelInner, BorderLayout.PAGE_START);
		
		//Move Focus
		FocusManager fm = new CustomFocusManager();
		// This replaces the current focus manager for the application context, not only for this
		// panel. The setNextFocus chain then loops the form's fields back to the location combo.
		FocusManager.setCurrentManager(fm);
		locationIDCombo.setNextFocus(txtFaceID);	 
		txtFaceID.setNextFocus(txtFaceIP);
		txtFaceIP.setNextFocus(modelCombo);
		modelCombo.setNextFocus(txtSerial);
		txtSerial.setNextFocus(txtFaceDesc);
		txtFaceDesc.setNextFocus(locationIDCombo);
	    
		return panelDetail;
	}
	
	private void AddComponent() {
		// List.add(index, e) throws when the index is past the current size, so the fields must be
		// added in ascending commIndex_* order, as done here from 0 to 5.
		compArray = new ArrayList<JComponent>();
		compArray.add(commIndex_location,locationIDCombo);
		compArray.add(commIndex_face,txtFaceID);
		compArray.add(commIndex_ip,txtFaceIP);
		compArray.add(commIndex_desc,txtFaceDesc);
		compArray.add(commIndex_sn,txtSerial);
		compArray.add(commIndex_model,modelCombo);
	}

	/**
	 * Only the text fields are cleared. Add resets both combos separately.
	 */
	private void ClearComponent() {
		txtFaceID.setText("");
		txtFaceIP.setText("");
		txtSerial.setText("");
		txtFaceDesc.setText("");

		locationIDCombo.grabFocus();
	}

	/**
	 * true means edit mode: the form becomes editable and the table is disabled, so a click cannot
	 * swap the form contents. false means browse mode. Edit, Delete, Search and Print stay off
	 * whenever the table is empty, in either mode.
	 */
	private void SetEnabledComponent(boolean setDefalut){
		btAdd.setEnabled(!setDefalut);
		btSave.setEnabled(setDefalut);
		btCancel.setEnabled(setDefalut);
		
		if(table.getRowCount() == 0){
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
		txtFaceID.setEditable(setDefalut);
		txtFaceIP.setEditable(setDefalut);
		txtSerial.setEditable(setDefalut);
		txtFaceDesc.setEditable(setDefalut);

		locationIDCombo.setEnabled(setDefalut);
		modelCombo.setEnabled(setDefalut);
	}
	
	/**
	 * Writes field i of compArray into column i of the selected row, which depends on the
	 * commIndex_* values matching the column order. It also records newCode so the row can be
	 * found again after sorting.
	 */
	private void UpdateDataToTable() {
		int row = table.getSelectedRow();
		newCode = StringUtil.getValueFromComponent(compArray.get(commIndex_face));
		for(int i=0; i<compArray.size() ;i++) {
			table.setValueAt(StringUtil.getValueFromComponent(compArray.get(i)), row, i);
		}
	}
	
	private void SetDataToDetails(int row) {
		// Guards against -1 (no selection) and against stale indices after rows are removed.
		if(row<0 || row>=table.getRowCount())
			return;
		
		locationIDCombo.setSelectedItem(table.getValueAt(row,commIndex_location));
		txtFaceID.setText(table.getValueAt(row,commIndex_face).toString());
		txtFaceIP.setText(table.getValueAt(row,commIndex_ip).toString());
		txtFaceDesc.setText(table.getValueAt(row,commIndex_desc).toString());
		txtSerial.setText(table.getValueAt(row,commIndex_sn).toString());
		modelCombo.setSelectedItem(table.getValueAt(row, commIndex_model));
	}
	
	/**
	 * Does a linear scan and returns the first row whose Face ID cell equals the trimmed newCode,
	 * or -1 if none matches. It is needed because sorting after a save moves the record to a new
	 * index.
	 */
	private int GetRowTableSelection() {
		int row = -1;
		for(int i=0; i < table.getRowCount() ;i++) {
			if(table.getValueAt(i,commIndex_face).equals(newCode.trim())) {
				row = i;
				return row;
			}
		}
		return row;
	}
	
	/**
	 * Does a case-insensitive substring match in a single column, from rBegin to the last row. It
	 * returns {row, column} for the first hit, or null. For example, searching "ab" matches
	 * "xABy".
	 */
	private int[] FindText(int rBegin, int cBegin, String findStr) {
		int[] result = null;
		int totalRow = table.getRowCount();
		for(int i=rBegin; i<totalRow ;i++) {
			String tmp = table.getValueAt(i, cBegin).toString().toLowerCase();
			if( tmp.indexOf( findStr.toLowerCase() ) > -1 ) {
				result = new int[2];
				result[0] = i;
				result[1] = cBegin;
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Check Duplicate Data Id, ignoring the selected row
	 * @return true = no duplicate ID
	 */
	private boolean CheckDuplicateID() {
		boolean result = true;
		String newID = StringUtil.getValueFromComponent(compArray.get(commIndex_face));
		int oldRow = table.getSelectedRow();;
		for(int i=0; i<table.getRowCount() ;i++) {
			String tmp = table.getValueAt(i, commIndex_face).toString();
			if( tmp.trim().equals(newID.trim()) && oldRow!=i ) {
				result = false;
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Check Duplicate Data Id in Add Action
	 * @return true = no duplicate ID
	 */
	private boolean CheckDuplicateIDAddAction() {
		boolean result = true;
		String newID = StringUtil.getValueFromComponent(compArray.get(commIndex_face));
		for(int i=0; i<table.getRowCount() ;i++) {
			String tmp = table.getValueAt(i, commIndex_face).toString();
			if( tmp.trim().equals(newID.trim()) ) {
				result = false;
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Check Duplicate IP Address, ignoring the selected row
	 * @return true = no duplicate IP
	 */
	private boolean CheckDuplicateIP() {
		boolean result = true;
		String newID = StringUtil.getValueFromComponent(compArray.get(commIndex_ip));
		int oldRow = table.getSelectedRow();
		for(int i=0; i<table.getRowCount() ;i++) {
			String tmp = table.getValueAt(i, commIndex_ip).toString();
			if( tmp.trim().equals(newID.trim()) && oldRow!=i ) {
				result = false;
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Check Duplicate IP Address in Add Action
	 * @return true = no duplicate IP
	 */
	private boolean CheckDuplicateIPAddAction() {
		// The field is normalised with formatIpAddress before comparison, the same form
		// SetObjectToXML stores.
		boolean result = true;
		String newIP = StringUtil.getValueFromComponent(compArray.get(commIndex_ip));
		newIP = StringUtil.formatIpAddress(newIP);
		for(int i=0; i<table.getRowCount() ;i++) {
			String tmp = table.getValueAt(i, commIndex_ip).toString();
			if( tmp.trim().equals(newIP.trim()) ) {
				result = false;
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Check Duplicate Serial No., ignoring the selected row and an empty serial
	 * @return true = no duplicate serial
	 */
	private boolean CheckDuplicateSerial() {
		boolean result = true;
		String newSerial = StringUtil.getValueFromComponent(compArray.get(commIndex_sn));
		int oldRow = table.getSelectedRow();
		for(int i=0; i<table.getRowCount() ;i++) {
			String tmp = table.getValueAt(i, commIndex_sn).toString();
			// An empty serial skips the check, so several records may have no serial. Stored
			// blanks are " " (see SetObjectToXML), which trims to "", but the empty-newSerial test
			// stops them from matching.
			if( !newSerial.equals("") && tmp.trim().equals(newSerial.trim()) && oldRow!=i ) {
				result = false;
				return result;
			}
		}
		return result;
	}
	
	/**
	 * This is the add-mode serial check: no row is skipped, and an empty serial is never reported
	 * as a duplicate.
	 */
	private boolean CheckDuplicateSerialAddAction() {
		boolean result = true;
		String newSerial = StringUtil.getValueFromComponent(compArray.get(commIndex_sn));
		for(int i=0; i<table.getRowCount() ;i++) {
			String tmp = table.getValueAt(i, commIndex_sn).toString();
			if( !newSerial.equals("") && tmp.trim().equals(newSerial.trim()) ) {
				result = false;
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Builds a table row of columnNames.length cells by copying the value half of each [tag,
	 * value] pair in order. A null input gives null. This requires columnNames.length to be at
	 * least dataXML.length, and any extra cells stay null.
	 */
	private synchronized Object[] SetObjectToTable(Object[][] dataXML){
		Object[] data = null;
		if(dataXML!=null) {
			data = new Object[columnNames.length];
			for(int i=0;i<dataXML.length ;i++) {
				String result = dataXML[i][1].toString();
				data[i] = result; 
			}
			return data;
		}
		return data;
	}
	
	/**
	 * Builds one [tag, value] pair per tag element from the field at the same index. It captures
	 * the Face ID into newCode, normalises the IP, and stores a blank value as a single space, so
	 * an empty serial becomes " ".
	 */
	private synchronized Object[][] SetObjectToXML(){
		Object[][] data = new Object[tagElement.length][2];
		for(int i=0;i<data.length; i++) {
			data[i][0] = tagElement[i];
			String result = StringUtil.getValueFromComponent(compArray.get(i));
			if(i==commIndex_face) {
				newCode = result;
			} else if(i==commIndex_ip) {
				result = StringUtil.formatIpAddress(result);
			}
			
			if(result.trim().equals(""))	result = " ";
			data[i][1] = result; 
		}
		return data;
	}
	
	/**
	 * Builds the 7-cell row for the GuiCenter connection table: the number is this table's row
	 * count at call time plus one, followed by ".", then the Face ID, location, description and
	 * IP, status "0", and the current date-time.
	 */
	private synchronized Object[] SetObjectToFaceTable(Object[][] dataXML){
		Object[] data = null;
		if(dataXML!=null) {
			data = new Object[7];
			data[0] = (table.getRowCount()+1)+".";				//no
			data[1] = dataXML[commIndex_face][1];				//face id
			data[2] = dataXML[commIndex_location][1];			//location id
			data[3] = dataXML[commIndex_desc][1];				//description
			data[4] = dataXML[commIndex_ip][1];					//IP
			data[5] = "0";										//status
			data[6] = DatetimeUtil.getCurrentDateTime();		//last update
		}
		return data;
	}
	
    ActionListener ButtonListener = new ActionListener() {
        @Override
        public void actionPerformed ( ActionEvent e ) {
        	String cmdAction = e.getActionCommand();
        	// Captures the selected row's Face ID before dispatching. With no selection,
        	// getValueAt(-1, …) throws and currentCode becomes null, which makes Edit and Delete
        	// show a warning.
        	if(table.getRowCount()>0) {
            	try {
                	currentCode = table.getValueAt(table.getSelectedRow(),commIndex_face).toString();
            	} catch(Exception ex) {
            		currentCode = null;
            	}
        	} else {
        		currentCode = null;
        	}
        	
        	if(cmdAction.equals("Add")){
        		// Add turns row selection off, unlocks the form, and sets both combos to their
        		// first entry. For the location combo that entry fails Save's check, so the user
        		// must pick a location.
        		table.setRowSelectionAllowed(false);
        		SetEnabledComponent(true);
            	actionButton = cmdAction;
            	ClearComponent();
            	locationIDCombo.setSelectedIndex(0);
            	modelCombo.setSelectedIndex(0);
        	} else if(cmdAction.equals("Edit")){
        		if(currentCode==null) {
        			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_edit_data_edit, 300, 50);
        		} else {
        			// Edit keeps the current row. currentCode holds its old ID and is used as the
        			// store key on Save.
        			table.setRowSelectionAllowed(true);
        			SetEnabledComponent(true);
        			actionButton = cmdAction;
        		}
        	} else if(cmdAction.equals("Delete")) {
                if(currentCode==null) {
                	Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_delete_data, LabelUtil.msg_err_edit_data_del, 300, 50);
                } else {
                    // Only opens the confirmation dialog. RemoveListener does the actual deletion.
                    dlgConfirm = Dialogbox.createDialogDeleteConfirm(frame, LabelUtil.dlg_confirm_delete_data, LabelUtil.msg_confirm_del,  RemoveListener, null, null);
                    dlgConfirm.setVisible(true);
                }
        	} else if(cmdAction.equals("Save")) {
        		// Add, Edit data and save to XML file
        		boolean isSave = true;
        		String msg = "";
        		// The checks run in order (location, ID empty, ID shorter than 4, IP format), and
        		// each failure shows a warning and focuses the field concerned.
        		if(locationIDCombo.getSelectedIndex()==0) {
        			msg = "Can't save data : Please select Location ID.";
        			isSave = false;
        			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, msg, 300, 50);
        			locationIDCombo.grabFocus();
        		}
        		if(isSave && txtFaceID.getText().trim().length()==0) {
        			msg = "Can't save data : Please insert TAFF ID.";
        			isSave = false;
        			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, msg, 300, 50);
        			txtFaceID.grabFocus();
        		} else if(isSave && txtFaceID.getText().trim().length()<4) {
        			msg = "Can't save data : Wrong Face ID.\nPlease insert character or digit 4 character.";
        			isSave = false;
        			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, msg, 300, 50);
        			txtFaceID.grabFocus();
                } else {
                	String tmpIP = txtFaceIP.getText().trim();
	              	if(!StringUtil.checkIpFormat(tmpIP)) {
            			msg = "Can't save data : TAFF IP wrong format.\nPlease change TAFF IP Address.";
            			isSave = false;
            			Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, msg, 300, 50);
            			txtFaceIP.grabFocus();
	              	}
        		}
        		
        		if(isSave) {
            		// Also sets newCode, which both branches below use to find the saved row
            		// again.
            		Object[][] dataToXML = SetObjectToXML();

            		if(actionButton.equals("Add")){
                		// Set Data to Table and XML Document
                		Object[] dataToTable = SetObjectToTable(dataToXML);
                		
            			// Checks ID, then IP, then serial for duplicates. The table row is
            			// inserted only after the store accepts the record, and the table is then
            			// re-sorted by column 1.
            			if(CheckDuplicateIDAddAction()) {
            				if(CheckDuplicateIPAddAction()) {
            					if(CheckDuplicateSerialAddAction()) {
            	            		if(dataDB.addXMLDocument(dataToXML)){
            	                      	cTableModel.insertRow(table.getRowCount(), dataToTable);
            	                      	sort.sortAllRowsBy(cTableModel, 1, false);
            	                      	cTableModel.fireTableRowsInserted(0, table.getRowCount());
            	                      	
            							table.setRowSelectionAllowed(true);
            	                      	// After the sort, the new row is located by newCode. The
            	                      	// form is cleared but stays in edit mode with actionButton
            	                      	// still "Add", so further records can be entered straight
            	                      	// away.
            	                      	table.changeSelection(GetRowTableSelection(), 1, false, false);
            	                      	ClearComponent();
            	                      	log.info("["+file_name+"] Add data id = "+newCode);
            	                      	guiCenter.UpdateMsgStatusBar(file_name+"  : "+table.getRowCount()+" Record");
            	                      	// The new face is also added to the shared connection
            	                      	// table.
            	                      	guiCenter.InsertObjConnectionTable(SetObjectToFaceTable(dataToXML));
            	                  	} else {
            	                      	Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, LabelUtil.msg_err_save_incorrect, 300, 50);
            	        			}
            					} else {
            						Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, LabelUtil.msg_err_save_dup_serial, 300, 50);
                        			compArray.get(commIndex_sn).grabFocus();
            					}
            				} else {
            					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, LabelUtil.msg_err_save_dup_ip, 300, 50);
                    			compArray.get(commIndex_ip).grabFocus();
            				}
            			} else {
                        	Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, LabelUtil.msg_err_save_dup_id, 300, 50);
                        	compArray.get(commIndex_face).grabFocus();
            			}
            		} else if(actionButton.equals("Edit")){
            			if(CheckDuplicateID()) {
            				if(CheckDuplicateIP()) {
            					if(CheckDuplicateSerial()) {
                    				// The update is keyed by the old ID (currentCode), so the Face
                    				// ID itself can be changed. A result of 0 shows a warning, 1
                    				// means success, and any other value does nothing visible.
                    				int result = dataDB.updateXMLDocument(currentCode, dataToXML);
                    				if(result==0) {
                    					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_save_incorrect, 300, 50);
                    				} else if(result==1) {
                    					// On success, the form is written into the selected row,
                    					// edit mode ends, the table is re-sorted, and the row is
                    					// selected again by its new ID.
                    					UpdateDataToTable();
                                      	SetEnabledComponent(false);
                                      	actionButton = null;
                                      	sort.sortAllRowsBy(cTableModel, 1, false);
                                      	cTableModel.fireTableRowsUpdated(0,table.getRowCount());
                                      	log.info("["+file_name+"] Edit data id = "+currentCode+" to "+newCode);
                                      	table.changeSelection(GetRowTableSelection(), 1, false, false);
                    				}
            					} else {
            						Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, LabelUtil.msg_err_save_dup_serial, 300, 50);
                        			compArray.get(commIndex_sn).grabFocus();
            					}
            				} else {
        						Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, LabelUtil.msg_err_save_dup_ip, 300, 50);
                    			compArray.get(commIndex_ip).grabFocus();
            				}
            			} else {
            				//duplicate code
                        	Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_save_dup_id, 300, 50);
                        	compArray.get(commIndex_face).grabFocus();
            			}
            		}
        		}
        	} else if(cmdAction.equals("Cancel")){
        		// Discards any edits by reloading the form from the selected row, then returns to
        		// browse mode.
        		table.setRowSelectionAllowed(true);
        		SetDataToDetails(table.getSelectedRow());
        		actionButton = null;
        		SetEnabledComponent(false);
        	} else if(cmdAction.equals("Search")){
        		// The frame stays disabled until CloseFindListener re-enables it.
        		frame.setEnabled(false);
        		dlgSearch = new DialogSearch(frame, searchLabel, FindListener, CloseFindListener);
        		dlgSearch.setVisible(true);
        		dlgSearch.SetFocus();
        	} else if(cmdAction.equals("Print")) {
        		// A new report generator is created on each press. A false return from
        		// makeVerticalReport shows a warning that the PDF could not be opened.
        		gPDF = new GeneratePDFReport(fileIO.getPathXML());
        		if(!gPDF.makeVerticalReport(LabelUtil.pdf_face, LabelUtil.report_face, table, headerwidths,dataDB.getColumnNames())) {
        			Dialogbox.createDialogWarningY(frame, LabelUtil.dlg_err_open_file, LabelUtil.msg_err_open_pdf, 300, 50);
        		}
        	}
        }
    };

}
