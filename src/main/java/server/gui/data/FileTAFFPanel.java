/*
 * Maintains the list of TAFF devices in a Swing panel: a table loaded from TaffDB, a toolbar of
 * actions and a detail form whose five inputs line up with the first five table columns. Selecting
 * a row copies it into the form. Add and Edit unlock the form, and Save validates it, checks for
 * duplicates, writes to TaffDB and then mirrors the change into the table and into the connection
 * table held by GuiCenter. Delete, Search and Print act on the table. The mode-tracking fields
 * currentCode, actionButton and newCode are shared by all listeners and are updated as buttons are
 * pressed.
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
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.data.LocationDB;
import server.data.TaffDB;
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
import utility.comboboxUI.MyComboBox;
import utility.fieldUI.JFormattedTextFieldCustom;
import utility.fieldUI.MyComboboxCustom;
import utility.fieldUI.MyTextField;
import utility.focus.CustomFocusManager;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;

public class FileTAFFPanel extends JPanel {
	 /**
	  * Supplies the file-IO manager and frame, and also owns the connection table that Save and
	  * Delete keep in step with this panel.
	  */
	 private GuiCenter guiCenter = null;
	 private FileIOManager fileIO = null;
	 private JFrame frame = null;
	 private Logger log = null;
	 private String file_name = LabelUtil.menuTAFFFile;

	 private TaffDB dataDB = null;
	 /**
	  * Rows read from TaffDB when the table is built. The table model is created from this array,
	  * and the table is kept in step with TaffDB by the Save and Delete handlers.
	  */
	 private Object[][] data = null;
	 private String[] columnNames = null;
	 private CellIndependentTableModel cTableModel = null;
	 private CellIndependentTable table = null;
	 /**
	  * XML tag names, one per stored field. SetObjectToXML pairs each tag with the input at the
	  * same index in compArray.
	  */
	 private String[] tagElement = null;
	 private SortByDataTable sort = null;

	 /**
	  * Form inputs in table-column order: 0 location, 1 TAFF ID, 2 IP, 3 description, 4 serial.
	  * Row copying, duplicate checks and the XML pairs all index by this order.
	  */
	 private ArrayList<JComponent> compArray = null;

	 private JDialog dlgConfirm = null;
	 private DialogSearch dlgSearch = null;
	 /**
	  * Search column labels, in the same order as the table columns, so the index the dialog
	  * returns is used directly as the column to scan.
	  */
	 private String[] searchLabel = { "Location ID", "TAFF ID", "TAFF IP-Address", "Description", "Serial No" };
	 /**
	  * True until the first search. The first Find starts at the selected row itself, and later
	  * ones start just after it.
	  */
	 private boolean isBeginFocus = true;
	 private int rowBegin, colBegin ;

	 /**
	  * TAFF ID (column 1) of the selected row, captured on every button press and used as the key
	  * for TaffDB updates and removals.
	  */
	 private String currentCode = null;
	 /**
	  * Last mode entered, "Add" or "Edit"; Save and closing the search dialog branch on it.
	  */
	 private String actionButton = null;
	 /**
	  * TAFF ID most recently taken from the form, used to find the row again after sorting.
	  */
	 private String newCode = null;

	 // ปุ่มควบคุมการทำงาน
	 private JButton btAdd = null;
	 private JButton btEdit = null;
	 private JButton btDelete = null;
	 private JButton btCancel = null;
	 private JButton btSave = null;
	 private JButton btSearch = null;
	 private JButton btPrint = null;

	 private MyTextField txtTAFFID = null, txtTAFFDesc = null, txtSerial = null;
	 private JFormattedTextFieldCustom txtTAFFIP = null;
	 private MyComboboxCustom locationIDCombo = null;
	 private MyComboBox modelCombo = null;

	 private String[] hardwareModelList = { " ", "ACU-67", "ACU-77", "CRU67", "CRU-71", "CRU-77", "VF1000", "VF600" };

	 private GeneratePDFReport gPDF = null;
	 /**
	  * Relative PDF column widths, one for each of the five table columns.
	  */
	 private float[] headerwidths = { 10f, 10f, 25f, 30f, 25f };

	 public FileTAFFPanel(GuiCenter guiCenter) {
		 this.guiCenter = guiCenter;
		 this.fileIO = guiCenter.getFileIO();
		 this.frame = guiCenter.getFrame();
		 this.log = LogManager.getLogger(this.getClass().getName());

		 // CreateBody must run before SetEnabledComponent, which touches the buttons and table
		 // built there. Starting with false leaves the panel in browse mode.
		 this.setLayout(new BorderLayout());
		 add(CreateBody(), BorderLayout.CENTER);

		 SetEnabledComponent(false);
	 }

	 private JComponent CreateBody() {
		 // ---Create Panel Detail
		 JComponent componentDetails = CreateDetail();
		 AddComponent();

		 // ---Create Panel Body
		 JPanel panelBody = new JPanel(new BorderLayout());
		 panelBody.add(CreateToolBar(), BorderLayout.PAGE_START);
		 panelBody.add(CreateTable(), BorderLayout.CENTER);
		 panelBody.add(componentDetails, BorderLayout.PAGE_END);

		 PanelBasic panel = new PanelBasic(file_name, Color.WHITE, FontUtil.angsaBOLD12, new EmptyBorder(0, 0, 0, 0), null, 10, guiCenter);
		 panel.add(panelBody, BorderLayout.CENTER);

		 return panel;
	 }

	 private JComponent CreateToolBar() {
		 Border empBorder = BorderFactory.createEmptyBorder(1, 3, 1, 3);
		 Accessory accessor = new Accessory();
		 // Every button shares ButtonListener and is told apart by its action command string
		 // ("Add", "Edit" and so on), which the handler compares literally.
		 btAdd = accessor.createButton(LabelUtil.bt_add, "", ButtonListener, "Add", null, true, StringUtil.createImageIcon(this.getClass(), "add.png", true), null, LabelUtil.bt_name_add,
				 FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		 btEdit = accessor.createButton(LabelUtil.bt_edit, "", ButtonListener, "Edit", null, true, StringUtil.createImageIcon(this.getClass(), "edit.png", true), null, LabelUtil.bt_name_edit,
				 FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		 btDelete = accessor.createButton(LabelUtil.bt_delete, "", ButtonListener, "Delete", null, true, StringUtil.createImageIcon(this.getClass(), "remove.png", true), null, LabelUtil.bt_name_delete,
				 FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		 btSave = accessor.createButton(LabelUtil.bt_save, "", ButtonListener, "Save", null, true, StringUtil.createImageIcon(this.getClass(), "save.png", true), null, LabelUtil.bt_name_save,
				 FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		 btCancel = accessor.createButton(LabelUtil.bt_cancel, "", ButtonListener, "Cancel", null, true, StringUtil.createImageIcon(this.getClass(), "gem-remove.png", true), null,
				 LabelUtil.bt_name_cancel, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		 btSearch = accessor.createButton(LabelUtil.bt_search, "", ButtonListener, "Search", null, true, StringUtil.createImageIcon(this.getClass(), "search.png", true), null,
				 LabelUtil.bt_name_search, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		 btPrint = accessor.createButton(LabelUtil.bt_print, "", ButtonListener, "Print", null, true, StringUtil.createImageIcon(this.getClass(), "print.png", true), null, LabelUtil.bt_name_print,
				 FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		 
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

		 Component[] compArray = { btAdd, btEdit, btDelete, btSave, btCancel, btSearch, btPrint };
		 guiCenter.RegisterMouseListener(compArray);

		 JPanel panelTool = new JPanel(new BorderLayout());
		 panelTool.setBackground(Color.WHITE);
		 panelTool.setBorder(new EmptyBorder(0, 2, 1, 0));
		 panelTool.add(toolBar, BorderLayout.PAGE_START);

		 return panelTool;
	 }

	 /****************************************************
	  * Create Table
	  ****************************************************/
	 private JComponent CreateTable() {
		 sort = new SortByDataTable();
		 dataDB = new TaffDB(fileIO.getPathXML());
		 data = dataDB.getData();
		 columnNames = dataDB.getColumnNames();
		 tagElement = dataDB.getTagElement();

		 cTableModel = new CellIndependentTableModel(data, columnNames);
		 table = new CellIndependentTable(cTableModel);
		 // Column order from TaffDB puts the TAFF ID in column 1; sorting, lookups and duplicate
		 // checks all rely on that.
		 table.initColumnSizes("TaffDB", columnNames.length);
		 table.getTableHeader().setReorderingAllowed(false);
		 // With automatic column creation off, later model changes (insertRow, removeRow) keep the
		 // column setup made here.
		 table.setAutoCreateColumnsFromModel(false);
		 table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		 // Listen for when the selection changes.
		 table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			 public void valueChanged(ListSelectionEvent e) {
				 int viewRow = table.getSelectedRow();
				 // Copies the newly selected row into the form; SetDataToDetails repeats the
				 // bounds check, so an out-of-range index is ignored there.
				 if (viewRow >= 0 && viewRow <= table.getRowCount()) {
					 SetDataToDetails(viewRow);
				 }
			 }
		 });

		 table.setRowSelectionAllowed(true);
		 // Selects the first row at start-up, which fills the form through the listener above.
		 table.changeSelection(0, 0, false, false);

		 JScrollPane scrollTable = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		 scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));
		 guiCenter.UpdateMsgStatusBar(file_name + "  : " + table.getRowCount() + " Record");

		 JPanel panel = new JPanel(new BorderLayout());
		 panel.add(scrollTable, BorderLayout.CENTER);

		 return panel;
	 }

	 private JComponent CreateDetail() {
		 Border borderTxt = BorderFactory.createLineBorder(ColorUtil.colorBorderTxt, 1);

		 // The location choices come from LocationDB. Save treats index 0 as "nothing selected",
		 // so the first entry of this list is never saved.
		 LocationDB locationDB = new LocationDB(fileIO.getPathXML());
		 locationIDCombo = new MyComboboxCustom(locationDB.getDataID(), StringUtil.createImageIcon(this.getClass(), "arrow-black.gif", true), FontUtil.serifNomal12);

		 txtTAFFID = new MyTextField(borderTxt, FontUtil.serifNomal12);
		 txtTAFFID.setDocument(new JTextFieldLimit(4, 1));

		 MaskFormatter fmt = null;
		 try {
			 // Each * accepts any character, but the valid-character set below narrows that to
			 // digits and spaces. Keeping literals in the value means getText returns the dots
			 // too.
			 fmt = new MaskFormatter("***.***.***.***");
			 fmt.setValidCharacters(" 0123456789");
			 fmt.setValueContainsLiteralCharacters(true);
		 } catch (ParseException exc) {
		 }

		 Border border = BorderFactory.createMatteBorder(1, 1, 1, 1, ColorUtil.colorBorderTxt);
		 txtTAFFIP = new JFormattedTextFieldCustom(fmt);
		 txtTAFFIP.setFont(FontUtil.monoNormal12);
		 txtTAFFIP.setBorder(border);
		 // The verifier always returns true, so focus can always leave the field. It only rewrites
		 // the text with StringUtil.formatIpAddress when that returns something non-empty.
		 txtTAFFIP.setInputVerifier(new InputVerifier() {
			 @Override
			 public boolean verify(JComponent input) {
				 JTextComponent source = (JTextComponent) input;
				 String ip = StringUtil.formatIpAddress(source.getText().trim());
				 if (!ip.equals("")) {
					 txtTAFFIP.setText(ip);
				 }
				 return true;
			 }
		 });

		 txtSerial = new MyTextField(borderTxt, FontUtil.serifNomal12);

		 JPanel panelTop = new JPanel(new SpringLayout());
		 panelTop.add(new MyLabelUI("Location ID:"));
		 panelTop.add(locationIDCombo);
		 panelTop.add(new MyLabelUI(""));

		 panelTop.add(new MyLabelUI("TAFF ID:"));
		 panelTop.add(txtTAFFID);
		 panelTop.add(new MyLabelUI("* digit 4 charactor", FontUtil.angsaNormal11));

		 panelTop.add(new MyLabelUI("TAFF IP-Address:"));
		 panelTop.add(txtTAFFIP);
		 panelTop.add(new MyLabelUI(""));
		 
		 panelTop.add(new MyLabelUI(LabelUtil.lb_serial_no));
		 panelTop.add(txtSerial);
		 panelTop.add(new MyLabelUI(""));

		 SpringUtilities.makeCompactGridSouthDifXcolLast(panelTop, 4, 3, 18, 8, 10, 3, 0, 90, 20, 270);

		 txtTAFFDesc = new MyTextField(borderTxt, FontUtil.serifNomal12);
		 JPanel panelBottom = new JPanel(new SpringLayout());
		 panelBottom.add(new MyLabelUI(LabelUtil.lb_description));
		 panelBottom.add(txtTAFFDesc);

		 SpringUtilities.makeGridColRow(panelBottom, 1, 2, 45, 0, 10, 3, 0, 0, 20, 520);

		 JPanel panelInner = new JPanel(new BorderLayout());
		 panelInner.setPreferredSize(new Dimension(640, 122));
		 panelInner.add(panelTop, BorderLayout.PAGE_START);
		 panelInner.add(panelBottom, BorderLayout.CENTER);

		 JPanel panelDetail = new JPanel(new BorderLayout());
		 panelDetail.setBorder(new EmptyBorder(0, 2, 1, 0));
		 panelDetail.add(panelInner, BorderLayout.PAGE_START);

		 // Installs the custom manager for the whole application, not just this panel, so the
		 // setNextFocus chain below can take effect.
		 FocusManager fm = new CustomFocusManager();
		 FocusManager.setCurrentManager(fm);

		 // The chain is a loop: location, TAFF ID, IP, serial, description, then back to location.
		 locationIDCombo.setNextFocus(txtTAFFID);
		 txtTAFFID.setNextFocus(txtTAFFIP);
		 txtTAFFIP.setNextFocus(txtSerial);
		 txtSerial.setNextFocus(txtTAFFDesc);
		 txtTAFFDesc.setNextFocus(locationIDCombo);

		 return panelDetail;
	 }

	 /**
	  * Index positions are fixed here and must match the table columns, since UpdateDataToTable
	  * and SetDataToDetails write column i from and to element i.
	  */
	 private void AddComponent() {
		 compArray = new ArrayList<JComponent>();
		 compArray.add(0, locationIDCombo);
		 compArray.add(1, txtTAFFID);
		 compArray.add(2, txtTAFFIP);
		 compArray.add(3, txtTAFFDesc);
		 compArray.add(4, txtSerial);
	 }

	 /**
	  * The location combo is not reset here; the Add handler selects index 0 itself after calling
	  * this.
	  */
	 private void ClearComponent() {
		 txtTAFFID.setText("");
		 txtTAFFIP.setText("");
		 txtSerial.setText("");
		 txtTAFFDesc.setText("");
		 locationIDCombo.grabFocus();
	 }

	 /**
	  * true enters editing mode (fields editable, Save/Cancel on, navigation buttons and the table
	  * off); false returns to browse mode. With an empty table, Edit, Delete, Search and Print
	  * stay off in both modes.
	  */
	 private void SetEnabledComponent(boolean setDefalut) {
		 btAdd.setEnabled(!setDefalut);
		 btSave.setEnabled(setDefalut);
		 btCancel.setEnabled(setDefalut);
		 if (table.getRowCount() == 0) {
			 btEdit.setEnabled(false);
			 btDelete.setEnabled(false);
			 btSearch.setEnabled(false);
			 btPrint.setEnabled(false);
		 } else {
			 btEdit.setEnabled(!setDefalut);
			 btDelete.setEnabled(!setDefalut);
			 btSearch.setEnabled(!setDefalut);
			 btPrint.setEnabled(!setDefalut);
		 }
		 table.setEnabled(!setDefalut);

		 txtTAFFID.setEditable(setDefalut);
		 txtTAFFIP.setEditable(setDefalut);
		 txtSerial.setEditable(setDefalut);
		 txtTAFFDesc.setEditable(setDefalut);
		 locationIDCombo.setEnabled(setDefalut);

	 }

	 /**
	  * Writes each form value into the selected row, column i from compArray element i, and
	  * records the new TAFF ID in newCode so GetRowTableSelection can find the row after sorting.
	  */
	 private void UpdateDataToTable() {
		 int row = table.getSelectedRow();
		 newCode = StringUtil.getValueFromComponent(compArray.get(1));
		 for (int i = 0; i < compArray.size(); i++) {
			 table.setValueAt(StringUtil.getValueFromComponent(compArray.get(i)), row, i);
		 }
	 }

	 /**
	  * Column 0 goes to the combo by setSelectedItem, so a location not in the combo list leaves
	  * the combo unchanged. The rest are set as text.
	  */
	 private void SetDataToDetails(int row) {
		 if (row < 0 || row >= table.getRowCount())
			 return;

		 for (int i = 0; i < compArray.size(); i++) {
			 if (i == 0) {
				 MyComboboxCustom comp = (MyComboboxCustom) compArray.get(i);
				 comp.setSelectedItem(table.getValueAt(row, i));
			 } else {
				 JTextField comp = (JTextField) compArray.get(i);
				 comp.setText(table.getValueAt(row, i).toString());
			 }
		 }
	 }

	 /**
	  * Returns the first row whose TAFF ID cell equals the trimmed newCode, or -1 if none does. It
	  * is called after sorting, because sorting moves the saved row.
	  */
	 private int GetRowTableSelection() {
		 int row = -1;

		 for (int i = 0; i < table.getRowCount(); i++) {
			 if (table.getValueAt(i, 1).equals(newCode.trim())) {
				 return i;
			 }
		 }
		 return row;
	 }

	 /****************************************************
	  * find Text in table cell
	  ****************************************************/
	 private int[] FindText(int rBegin, int cBegin, String findStr) {
		 int result[] = null;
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
	  * Edit-mode check: false if any row other than the one being edited already has this TAFF ID,
	  * so saving an unchanged ID does not clash with itself.
	  */
	 private boolean CheckDuplicateID() {
		 boolean result = true;
		 String newID = StringUtil.getValueFromComponent(compArray.get(1));
		 int oldRow = table.getSelectedRow();

		 for (int i = 0; i < table.getRowCount(); i++) {
			 String tmp = table.getValueAt(i, 1).toString();
			 if (tmp.trim().equals(newID.trim()) && oldRow != i) {
				 return false;
			 }
		 }
		 return result;
	 }

	 /**
	  * Add-mode check: the new record is not in the table yet, so every row is compared.
	  */
	 private boolean CheckDuplicateIDAddAction() {
		 boolean result = true;
		 String newID = StringUtil.getValueFromComponent(compArray.get(1));

		 for (int i = 0; i < table.getRowCount(); i++) {
			 String tmp = table.getValueAt(i, 1).toString();
			 if (tmp.trim().equals(newID.trim())) {
				 return false;
			 }
		 }
		 return result;
	 }

	 /**
	  * Edit-mode IP check, again skipping the selected row. It compares the raw field text, while
	  * the Add variant formats the address first.
	  */
	 private boolean CheckDuplicateIP() {
		 boolean result = true;
		 String newID = StringUtil.getValueFromComponent(compArray.get(2));
		 int oldRow = table.getSelectedRow();

		 for (int i = 0; i < table.getRowCount(); i++) {
			 String tmp = table.getValueAt(i, 2).toString();
			 if (tmp.trim().equals(newID.trim()) && oldRow != i) {
				 return false;
			 }
		 }
		 return result;
	 }

	 private boolean CheckDuplicateIPAddAction() {
		 boolean result = true;
		 String newIP = StringUtil.getValueFromComponent(compArray.get(2));
		 // Formatting puts the typed IP into the same form SetObjectToXML stores, so it can be
		 // compared with what earlier saves put in the table.
		 newIP = StringUtil.formatIpAddress(newIP);

		 for (int i = 0; i < table.getRowCount(); i++) {
			 String tmp = table.getValueAt(i, 2).toString();
			 if (tmp.trim().equals(newIP.trim())) {
				 return false;
			 }
		 }
		 return result;
	 }

	 private boolean CheckDuplicateSerial() {
		 boolean result = true;
		 String newSerial = StringUtil.getValueFromComponent(compArray.get(4));
		 int oldRow = table.getSelectedRow();

		 for (int i = 0; i < table.getRowCount(); i++) {
			 String tmp = table.getValueAt(i, 4).toString();
			 // An empty serial never counts as a duplicate, so any number of records may leave it
			 // blank. Otherwise the same rule as the ID check applies.
			 if (newSerial.equals("") ? false : tmp.trim().equals(newSerial.trim()) && oldRow != i) {
				 return false;
			 }
		 }
		 return result;
	 }

	 private boolean CheckDuplicateSerialAddAction() {
		 boolean result = true;
		 String newSerial = StringUtil.getValueFromComponent(compArray.get(4));

		 for (int i = 0; i < table.getRowCount(); i++) {
			 String tmp = table.getValueAt(i, 4).toString();
			 if (newSerial.equals("") ? false : tmp.trim().equals(newSerial.trim())) {
				 return false;
			 }
		 }

		 return result;
	 }

	 /**
	  * Turns the (tag, value) pairs into one table row by taking each value in order. The row is
	  * sized to the column count and filled for each XML pair.
	  */
	 private synchronized Object[] SetObjectToTable(Object[][] dataXML) {
		 Object[] data = null;
		 if (dataXML != null) {
			 data = new Object[columnNames.length];
			 for (int i = 0; i < dataXML.length; i++) {
				 String result = dataXML[i][1].toString();
				 data[i] = result;
			 }
			 return data;
		 }
		 return data;
	 }

	 /**
	  * Builds one (tag, value) pair per tag from the form. As a side effect it sets newCode to the
	  * TAFF ID. The IP is normalised, and blank values become a single space.
	  */
	 private synchronized Object[][] SetObjectToXML() {
		 Object[][] data = new Object[tagElement.length][2];

		 for (int i = 0; i < data.length; i++) {
			 data[i][0] = tagElement[i];
			 String result = StringUtil.getValueFromComponent(compArray.get(i));
			 if (i == 1) {
				 newCode = result;
			 } else if (i == 2) {
				 result = StringUtil.formatIpAddress(result);
			 }
			 if (result.trim().equals(""))
				 result = " ";
			 data[i][1] = result;
		 }
		 return data;
	 }

	 /**
	  * Reorders the XML pairs into a seven-column connection-table row: sequence, TAFF ID,
	  * location, description, IP, "0" and the current time. For example, with 3 rows in this table
	  * the sequence cell is "4.".
	  */
	 private synchronized Object[] SetObjectToTAFFTable(Object[][] dataXML) {
		 Object[] data = null;
		 if (dataXML != null) {
			 data = new Object[7];

			 data[0] = (table.getRowCount() + 1) + ".";
			 data[1] = dataXML[1][1];
			 data[2] = dataXML[0][1];
			 data[3] = dataXML[3][1];
			 data[4] = dataXML[2][1];
			 data[5] = "0";
			 data[6] = DatetimeUtil.getCurrentDateTime();
		 }
		 return data;
	 }

	 ActionListener ButtonListener = new ActionListener() {
		 public void actionPerformed(ActionEvent e) {
			 String cmdAction = e.getActionCommand();

			 // The selected row's TAFF ID is captured before any branch runs. A missing selection
			 // (index -1) throws and is caught, leaving currentCode null, which Edit and Delete
			 // turn into a warning.
			 if (table.getRowCount() > 0) {
				 try {
					 currentCode = table.getValueAt(table.getSelectedRow(), 1).toString();
				 } catch (Exception ex) {
					 currentCode = null;
				 }
			 } else {
				 currentCode = null;
			 }

			 if (cmdAction.equals("Add")) {
				 // Row selection is switched off so a click on the table cannot fire the listener
				 // and overwrite the blank form being filled in.
				 table.setRowSelectionAllowed(false);
				 SetEnabledComponent(true);
				 actionButton = cmdAction;
				 ClearComponent();
				 locationIDCombo.setSelectedIndex(0);
			 } else if (cmdAction.equals("Edit")) {
				 if (currentCode == null) {
					 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_edit_data_edit, 300, 50);
				 } else {
					 // The form already holds the selected row through the selection listener, so
					 // Edit only unlocks it.
					 table.setRowSelectionAllowed(true);
					 SetEnabledComponent(true);
					 actionButton = cmdAction;
				 }
			 } else if (cmdAction.equals("Delete")) {
				 if (currentCode == null) {
					 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_delete_data, LabelUtil.msg_err_edit_data_del, 300, 50);
				 } else {
					 dlgConfirm = Dialogbox.createDialogDeleteConfirm(frame, LabelUtil.dlg_confirm_delete_data, LabelUtil.msg_confirm_del, RemoveListener, null, null);
					 dlgConfirm.setVisible(true);
				 }
			 } else if (cmdAction.equals("Save")) {
				 boolean isSave = true;
				 String msg = "";

				 // Check data before save
				 if (locationIDCombo.getSelectedIndex() == 0) {
					 msg = "Can't save data : Please select Location ID.";
					 isSave = false;
					 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, msg, 300, 50);
					 locationIDCombo.grabFocus();
				 }
				 if (isSave && txtTAFFID.getText().trim().length() == 0) {
					 msg = "Can't save data : Please insert TAFF ID.";
					 isSave = false;
					 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, msg, 300, 50);
					 txtTAFFID.grabFocus();
				 } else if (isSave && txtTAFFID.getText().trim().length() < 4) {
					 msg = "Can't save data : Wrong TAFF ID.\nPlease insert character or digit 4 character.";
					 isSave = false;
					 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, msg, 300, 50);
					 txtTAFFID.grabFocus();
				 } else {
					 String tmpIP = txtTAFFIP.getText().trim();
					 if (!StringUtil.checkIpFormat(tmpIP)) {
						 msg = "Can't save data : TAFF IP wrong format.\nPlease change TAFF IP Address.";
						 isSave = false;
						 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, msg, 300, 50);
						 txtTAFFIP.grabFocus();
					 }
				 }
				 // Save data
				 if (isSave) {
					 int result = 0;
					 // Built once before the duplicate checks, and this call also sets newCode,
					 // which GetRowTableSelection later uses to reselect the saved row.
					 Object[][] dataToXML = SetObjectToXML();

					 if (actionButton.equals("Add")) {
						 Object[] dataToTable = SetObjectToTable(dataToXML);

						 if (CheckDuplicateIDAddAction()) {
							 if (CheckDuplicateIPAddAction()) {
								 if (CheckDuplicateSerialAddAction()) {
									 // TaffDB is written only after the ID, IP and serial checks
									 // all pass, and the table is changed only if that write
									 // succeeds.
									 if (dataDB.addXMLDocument(dataToXML)) {
										 cTableModel.insertRow(table.getRowCount(), dataToTable);
										 // After inserting at the end, rows are re-sorted on
										 // column 1 and the new row is found again by newCode. The
										 // form stays in entry mode and is cleared for another
										 // record.
										 sort.sortAllRowsBy(cTableModel, 1, false);
										 cTableModel.fireTableRowsInserted(0, table.getRowCount());
										 table.setRowSelectionAllowed(true);
										 table.changeSelection(GetRowTableSelection(), 1, false, false);
										 ClearComponent();
										 log.info("[" + file_name + "] " + "Add data id = " + newCode); 
										 guiCenter.UpdateMsgStatusBar(file_name + "  : " + table.getRowCount() + " Record");
										 guiCenter.InsertObjConnectionTable(SetObjectToTAFFTable(dataToXML));
									 } else {
										 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, LabelUtil.msg_err_save_incorrect, 300, 50);
									 }
								 } else {
									 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, LabelUtil.msg_err_save_dup_serial, 300, 50);
									 (compArray.get(4)).grabFocus();
								 }
							 } else {
								 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, LabelUtil.msg_err_save_dup_ip, 300, 50);
								 (compArray.get(2)).grabFocus();
							 }
						 } else {
							 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, LabelUtil.msg_err_save_dup_id, 300, 50);
							 (compArray.get(1)).grabFocus();
						 }
					 } else if (actionButton.equals("Edit")) {
						 if (CheckDuplicateID()) {
							 if (CheckDuplicateIP()) {
								 if (CheckDuplicateSerial()) {
									 // Looks the record up by its old ID (currentCode), so the
									 // TAFF ID itself can be changed. Only 0 and 1 are handled;
									 // any other result leaves the panel unchanged.
									 result = dataDB.updateXMLDocument(currentCode, dataToXML);

									 if (result == 0) {
										 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_save_incorrect, 300, 50);
									 } else if (result == 1) {
										 // Called before sorting, while the selected row still
										 // points at the edited record.
										 guiCenter.UpdateObjConnectionTable(table.getSelectedRow(), SetObjectToTAFFTable(dataToXML));
										 UpdateDataToTable();
										 SetEnabledComponent(false);
										 sort.sortAllRowsBy(cTableModel, 1, false);
										 cTableModel.fireTableRowsUpdated(0, table.getRowCount());
										 log.info("[" + file_name + "] " + "Edit data id = " + currentCode + " to " + newCode); 
										 table.changeSelection(GetRowTableSelection(), 1, false, false);
									 }
								 } else {
									 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, LabelUtil.msg_err_save_dup_serial, 300, 50);
									 (compArray.get(4)).grabFocus(); // Serial No.
								 }
							 } else {
								 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, LabelUtil.msg_err_save_dup_ip, 300, 50);
								 (compArray.get(2)).grabFocus();
							 }
						 } else { // ตรวจสอบข้อมูลซ้ำ
							 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_save_dup_id, 300, 50);
							 (compArray.get(1)).grabFocus();
						 }
					 }
				 }
			 } else if (cmdAction.equals("Cancel")) {
				 // Discards unsaved input by copying the selected row back into the form before
				 // returning to browse mode.
				 table.setRowSelectionAllowed(true);
				 SetDataToDetails(table.getSelectedRow());
				 SetEnabledComponent(false);
			 } else if (cmdAction.equals("Search")) {
				 // The main frame is disabled while the search dialog is open; CloseFindListener
				 // enables it again.
				 frame.setEnabled(false);
				 dlgSearch = new DialogSearch(frame, searchLabel, FindListener, CloseFindListener);
				 dlgSearch.setVisible(true);
				 dlgSearch.SetFocus();
			 } else if (cmdAction.equals("Print")) {
				 // A new report generator is made for each print. A false result from
				 // makeVerticalReport shows a warning.
				 gPDF = new GeneratePDFReport(fileIO.getPathXML());
				 if (!gPDF.makeVerticalReport(LabelUtil.pdf_taff, LabelUtil.report_taff, table, headerwidths, dataDB.getColumnNames())) {
					 Dialogbox.createDialogWarningY(frame, LabelUtil.dlg_err_open_file, LabelUtil.msg_err_open_pdf, 300, 50);
				 }
			 }
		 }
	 };

	 ActionListener RemoveListener = new ActionListener() {
		 public void actionPerformed(ActionEvent e) {
			 dlgConfirm.setVisible(false);
			 dlgConfirm.dispose();

			 try {
				 // The ID is read again here, after the confirm dialog closes. If nothing is
				 // selected this throws, and the outer catch shows a warning.
				 currentCode = table.getValueAt(table.getSelectedRow(), 1).toString();

				 // The record is removed from TaffDB first; the table row is removed only if that
				 // succeeds.
				 if (dataDB.removeXMLDocument(currentCode)) {
					 if (table.getSelectedRow() >= 0) { // a row is selected
						 int selectRow = table.getSelectedRow();
						 cTableModel.removeRow(table.getSelectedRow());
						 cTableModel.fireTableRowsDeleted(0, table.getRowCount());
						 // If the deleted row was the last one, the selection moves up one and the
						 // form is cleared. For example, with 3 rows and row 2 deleted, 2 rows
						 // remain, selectRow equals 2 and becomes 1.
						 if (selectRow == table.getRowCount()) {
							 --selectRow;
							 ClearComponent();
						 }
						 try {
							 // The connection-table row is found by the deleted TAFF ID, as the face
							 // file does. Failures are ignored.
							 guiCenter.RemoveObjConnectionTable(guiCenter.getTaffConnectTable().getRowCurrentByID(currentCode));
						 } catch (Exception ex) {
						 }
						 table.changeSelection(selectRow, 1, false, false);
						 log.info("[" + file_name + "] " + "Delete data id = " + currentCode);
					 }
					 guiCenter.UpdateMsgStatusBar(file_name + "  : " + table.getRowCount() + " Record");
				 } else {
					 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_delete_data, LabelUtil.msg_err_del_data, 300, 50);
				 }

			 } catch (Exception ex) {
				 Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_edit_data_del, 300, 50);
			 }
		 }
	 };

	 ActionListener FindListener = new ActionListener() {
		 public void actionPerformed(ActionEvent e) {
			 String findStr = dlgSearch.getTxtSearch();
			 int row;
			 // A blank search string shows the error text and turns off row selection, so no row
			 // looks like a match.
			 if (findStr.trim().length() == 0) {
				 dlgSearch.setText(LabelUtil.lb_search_error, Color.RED);
				 table.setRowSelectionAllowed(false);
			 } else {
				 table.setRowSelectionAllowed(true);
				 dlgSearch.setText("", null);
				 row = table.getSelectedRow();
				 colBegin = dlgSearch.getSelected();

				 if (isBeginFocus) {
					 isBeginFocus = false;
					 rowBegin = row;
				 } else {
					 // Later searches start one row below the current selection. With 5 rows and
					 // row 4 selected, rowBegin is 5, FindText finds nothing and the search wraps
					 // to row 0.
					 rowBegin = row + 1;
					 if (rowBegin > table.getRowCount()) {
						 rowBegin = 0;
					 }
				 }

				 int[] rc = FindText(rowBegin, colBegin, findStr);
				 if (rc == null) { // not found data
					 // Wraps around by searching again from the top of the same column. It reports
					 // "not found" only if the whole column has no match.
					 rc = FindText(0, colBegin, findStr);
					 if (rc == null) {
						 dlgSearch.setText(LabelUtil.lb_search_error, Color.RED);
						 table.setRowSelectionAllowed(false);
					 } else {
						 table.changeSelection(rc[0], rc[1], false, false);
						 dlgSearch.setText(LabelUtil.lb_search_complete, Color.BLACK);
						 table.requestFocus();
					 }
				 } else {
					 table.changeSelection(rc[0], rc[1], false, false);
					 dlgSearch.setText(LabelUtil.lb_search_complete, Color.BLACK);
					 table.requestFocus();
				 }
			 }
			 // Focus returns to the dialog so the user can press Find again for the next match.
			 dlgSearch.requestFocus();
		 }
	 };

	 ActionListener CloseFindListener = new ActionListener() {
		 public void actionPerformed(ActionEvent e) {
			 frame.setEnabled(true);
			 dlgSearch.setVisible(false);
			 dlgSearch.dispose();
			 // Restores row selection by mode. In Add mode, an enabled Add button means entry has
			 // ended, so selection is allowed again; otherwise it stays off so the blank form is
			 // not overwritten.
			 if (actionButton == null) {
				 table.setRowSelectionAllowed(true);
			 } else if (actionButton.equals("Add")) {
				 if (btAdd.isEnabled()) {
					 table.setRowSelectionAllowed(true);
				 } else {
					 table.setRowSelectionAllowed(false);
				 }
			 } else if (actionButton.equals("Edit")) {
				 table.setRowSelectionAllowed(true);
				 // While still editing (Add button disabled) and a TAFF ID has been recorded, the
				 // row with that ID is selected again.
				 if (!btAdd.isEnabled() && newCode != null) {
					 table.changeSelection(GetRowTableSelection(), 0, false, false);
				 }
			 } else {
				 table.setRowSelectionAllowed(true);
			 }
		 }
	 };
}
