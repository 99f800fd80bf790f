/*
 * Edits location records held by LocationDB in the XML store, showing them in a sortable table
 * with a form beneath for ID, description and two directory paths. Toolbar clicks go to
 * ButtonListener, which first reads the selected row's ID into currentCode and then dispatches on
 * the action command. Add and Edit switch the panel into editing mode, and Save writes through
 * dataDB before mirroring the change into the table model. The form fields in compArray line up
 * index by index with the table columns and the tag list, so values are copied between them by
 * position. Search, delete confirmation and folder browsing run through their own listeners.
 */
package server.gui.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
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
import javax.swing.plaf.ComponentUI;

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
import server.utillty.util.StringUtil;

import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.fieldUI.MyTextField;
import utility.fileChooser.FileChooserUI;
import utility.focus.CustomFocusManager;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimitReserve;

public class FileLocationPanel extends JPanel {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private JFrame frame = null;
	private Logger log = null;

	/**
	 * Title shown on the panel header, in the status bar record count and in every log line
	 * written here.
	 */
	private String file_name = LabelUtil.menuLocationFile;

	private LocationDB dataDB = null;
	private Object[][] data = null;
	private String[] columnNames = null;
	private CellIndependentTableModel cTableModel = null;
	private CellIndependentTable table = null;
	/**
	 * XML element names for a record; SetObjectToXML pairs them with the form fields in compArray
	 * order.
	 */
	private String[] tagElement = null;
	private SortByDataTable sort = null;
	/**
	 * Detail fields in column order: ID, description, TXT path, STD path. SetDataToDetails,
	 * UpdateDataToTable and SetObjectToXML all index it in step with the table columns.
	 */
	private ArrayList<JComponent> compArray = null;

	private JDialog dlgConfirm = null;
	private DialogSearch dlgSearch = null;
	private String[] searchLabel = { "Location ID", "Description" };
	/**
	 * True until the first search, so that search starts at the selected row; every later search
	 * starts one row below it.
	 */
	private boolean isBeginFocus = true;
	/**
	 * Row and column where the latest search began; colBegin is the column chosen in the search
	 * dialog.
	 */
	private int rowBegin, colBegin;

	/**
	 * ID of the row selected when a toolbar button was pressed, or null when it could not be read;
	 * Edit saves and deletes use it as the key of the record to change.
	 */
	private String currentCode = null;
	/**
	 * Last editing mode entered, "Add" or "Edit"; Save and CloseFindListener branch on it.
	 */
	private String actionButton = null;
	/**
	 * ID taken from the form at the last save, used by GetRowTableSelection to find the row again
	 * after re-sorting.
	 */
	private String newCode = null;

	private JButton btAdd = null, btEdit = null, btDelete = null, btCancel = null, btSave = null, btSearch = null,
			btPrint = null;
	private MyTextField txtLocationID = null, txtLocationDesc = null;
	private JTextFieldBorder txtPathTXT = null, txtPathSTD = null;
	private ButtonCenter btOpenFileTXT = null, btOpenFileSTD = null;

	private TaffDB taffDB = null;

	private GeneratePDFReport gPDF = null;
	/**
	 * Relative column widths handed to the PDF report.
	 */
	private float[] headerwidths = { 10, 20, 35, 35 };

	public FileLocationPanel(GuiCenter guiCenter) {
		this.guiCenter = guiCenter;
		this.fileIO = guiCenter.getFileIO();
		this.frame = guiCenter.getFrame();
		log = LogManager.getLogger(getClass().getName());
		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);
		// Starts in browse mode; this must come after CreateBody because it touches the buttons
		// and the table that CreateBody creates.
		SetEnabledComponent(false);
	}

	private JComponent CreateBody() {
		// The detail form and compArray are built before the table because selecting row 0 in
		// CreateTable fires the selection listener, which copies that row into compArray's fields.
		JComponent componentDetails = CreateDetail();
		AddComponent();

		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.add(CreateToolBar(), BorderLayout.PAGE_START);
		panelBody.add(CreateTable(), BorderLayout.CENTER);
		panelBody.add(componentDetails, BorderLayout.PAGE_END);

		PanelBasic panel = new PanelBasic(file_name, Color.white, FontUtil.angsaBOLD12, new EmptyBorder(0, 0, 0, 0),
				null, 10, guiCenter);

		panel.add(panelBody, BorderLayout.CENTER);

		return panel;
	}

	private JComponent CreateToolBar() {
		Border empBorder = BorderFactory.createEmptyBorder(1, 3, 1, 3);

		Accessory accessor = new Accessory();

		// Each button's action command (Add, Edit, Delete, Save, Cancel, Search, Print) is the
		// string ButtonListener dispatches on, so renaming one means changing the matching branch
		// there.
		btAdd = accessor.createButton(LabelUtil.bt_add, "", ButtonListener, "Add", null, true,
				StringUtil.createImageIcon(getClass(), "add.png", true), null, LabelUtil.bt_name_add,
				FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);

		btEdit = accessor.createButton(LabelUtil.bt_edit, "", ButtonListener, "Edit", null, true,
				StringUtil.createImageIcon(getClass(), "edit.png", true), null, LabelUtil.bt_name_edit,
				FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);

		btDelete = accessor.createButton(LabelUtil.bt_delete, "", ButtonListener, "Delete", null, true,
				StringUtil.createImageIcon(getClass(), "remove.png", true), null, LabelUtil.bt_name_delete,
				FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);

		btSave = accessor.createButton(LabelUtil.bt_save, "", ButtonListener, "Save", null, true,
				StringUtil.createImageIcon(getClass(), "save.png", true), null, LabelUtil.bt_name_save,
				FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);

		btCancel = accessor.createButton(LabelUtil.bt_cancel, "", ButtonListener, "Cancel", null, true,
				StringUtil.createImageIcon(getClass(), "gem-remove.png", true), null, LabelUtil.bt_name_cancel,
				FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);

		btSearch = accessor.createButton(LabelUtil.bt_search, "", ButtonListener, "Search", null, true,
				StringUtil.createImageIcon(getClass(), "search.png", true), null, LabelUtil.bt_name_search,
				FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);

		btPrint = accessor.createButton(LabelUtil.bt_print, "", ButtonListener, "Print", null, true,
				StringUtil.createImageIcon(getClass(), "print.png", true), null, LabelUtil.bt_name_print,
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
		
		// A local array separate from the compArray field; it hands the toolbar buttons to
		// guiCenter's RegisterMouseListener.
		Component[] compArray = {btAdd,btEdit,btDelete,btSave,btCancel,btSearch,btPrint};
		guiCenter.RegisterMouseListener(compArray);		

		JPanel panelTool = new JPanel(new BorderLayout());
		panelTool.setBackground(Color.WHITE);
		panelTool.setBorder(new EmptyBorder(0, 2, 1, 0));
		panelTool.add(toolBar, BorderLayout.PAGE_START);

		return panelTool;
	}

	private JComponent CreateTable() {

		sort = new SortByDataTable();
		// Loads all location rows from the XML path once; later edits are mirrored into
		// cTableModel by the listeners below.
		dataDB = new LocationDB(fileIO.getPathXML());
		data = dataDB.getData();
		columnNames = dataDB.getColumnNames();
		tagElement = dataDB.getTagElement();
		cTableModel = new CellIndependentTableModel(data, columnNames);
		table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("LocationDB", columnNames.length);
		table.getTableHeader().setReorderingAllowed(false);
		// Keeps the columns sized by initColumnSizes when the model changes.
		table.setAutoCreateColumnsFromModel(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Each selection change copies the newly selected row into the form; SetDataToDetails does
		// its own range check as well.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				int viewRow = table.getSelectedRow();
				if (viewRow >= 0 && viewRow <= table.getRowCount()) {
					SetDataToDetails(viewRow);
				}
			}
		});

		table.setRowSelectionAllowed(true);
		// Selecting the first row fills the form at startup.
		table.changeSelection(0, 0, false, false);

		JScrollPane scrollTable = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));

		guiCenter.UpdateMsgStatusBar(file_name + "  : " + table.getRowCount() + " Record");

		JPanel panel = new JPanel(new BorderLayout());

		panel.add(scrollTable, BorderLayout.CENTER);

		return panel;
	}

	private JComponent CreateDetail() {
		Border borderTxt = BorderFactory.createLineBorder(ColorUtil.colorBorderTxt, 1);

		txtLocationID = new MyTextField(borderTxt, FontUtil.serifNomal12);
		// The ID field's document is limited with 6, matching the six-character hint in the label
		// beside it.
		txtLocationID.setDocument(new JTextFieldLimitReserve(6, true));
		JPanel panelTop = new JPanel(new SpringLayout());
		panelTop.add(new MyLabelUI("Location ID:"));
		panelTop.add(txtLocationID);
		panelTop.add(new MyLabelUI("* uppercase or digit dose not exceed 6 charactor", FontUtil.angsaNormal11));
		SpringUtilities.makeCompactGridSouthDifXcolLast(panelTop, 1, 3, 43, 8, 10, 3, 0, 240, 20, 270);

		txtLocationDesc = new MyTextField(borderTxt, FontUtil.serifNomal12);
		JPanel panelCenter = new JPanel(new SpringLayout());
		panelCenter.add(new MyLabelUI(LabelUtil.lb_description));
		panelCenter.add(txtLocationDesc);
		SpringUtilities.makeGridColRow(panelCenter, 1, 2, 45, 0, 10, 3, 0, 0, 20, 520);

		txtPathTXT = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		// Path fields are not typed into; they change only through the browse buttons,
		// ClearComponent, row selection or the delete handler.
		txtPathTXT.setEditable(false);
		btOpenFileTXT = new ButtonCenter(LabelUtil.bt_browser, null);
		// The action command tells OpenFileAction which path field to read and fill; each browse
		// button gets its own chooser rooted at the matching default folder.
		btOpenFileTXT.setActionCommand("TXT");
		btOpenFileTXT
				.addActionListener(new OpenFileAction(frame, CreateFileChooser(fileIO.getCurPath() + LabelUtil.dirTXT)));

		txtPathSTD = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtPathSTD.setEditable(false);

		btOpenFileSTD = new ButtonCenter(LabelUtil.bt_browser, null);
		btOpenFileSTD.setActionCommand("STD");
		btOpenFileSTD
				.addActionListener(new OpenFileAction(frame, CreateFileChooser(fileIO.getCurPath() + LabelUtil.dirSTD)));

		JPanel panelBottom = new JPanel(new SpringLayout());
		panelBottom.add(new MyLabelUI("Path TXT:   "));
		panelBottom.add(txtPathTXT);
		panelBottom.add(btOpenFileTXT);

		panelBottom.add(new MyLabelUI("Path STD:   "));
		panelBottom.add(txtPathSTD);
		panelBottom.add(btOpenFileSTD);
		SpringUtilities.makeCompactGridSouthDifXcolLast(panelBottom, 2, 3, 51, 0, 1, 3, 3, 20, 20, 499);

		JPanel panelInner = new JPanel(new BorderLayout());
		panelInner.setPreferredSize(new Dimension(640, 103));
		panelInner.add(panelTop, BorderLayout.PAGE_START);
		panelInner.add(panelCenter, BorderLayout.CENTER);
		panelInner.add(panelBottom, BorderLayout.PAGE_END);

		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(0, 2, 1, 0));
		panelDetail.add(panelInner, BorderLayout.PAGE_START);

		FocusManager fm = new CustomFocusManager();
		// Replaces the current keyboard focus manager, which is shared beyond this panel, with
		// CustomFocusManager so the setNextFocus links below take effect.
		FocusManager.setCurrentManager(fm);
		// focus cycles between the ID and description fields
		txtLocationID.setNextFocus(txtLocationDesc);
		txtLocationDesc.setNextFocus(txtLocationID);

		return panelDetail;
	}

	/**
	 * Fixes the positional order the copy loops rely on; adding a field means adding a table
	 * column and an XML tag at the same index.
	 */
	private void AddComponent() {
		compArray = new ArrayList<JComponent>();
		compArray.add(0, txtLocationID);
		compArray.add(1, txtLocationDesc);
		compArray.add(2, txtPathTXT);
		compArray.add(3, txtPathSTD);
	}

	/**
	 * Empties ID and description for a new entry and resets both paths to the default TXT and STD
	 * folders under the current path, then puts focus on the ID field.
	 */
	private void ClearComponent() {
		txtLocationID.setText("");
		txtLocationDesc.setText("");
		txtPathTXT.setText(fileIO.getCurPath() + LabelUtil.dirTXT);
		txtPathSTD.setText(fileIO.getCurPath() + LabelUtil.dirSTD);
		txtLocationID.grabFocus();
	}

	/**
	 * True enters editing mode: Save, Cancel, the text fields and browse buttons come on, while
	 * Add, the table and the row actions go off; false is the reverse. Edit, Delete, Search and
	 * Print stay off whenever the table is empty, whatever the argument.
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
		txtLocationID.setEditable(setDefalut);
		txtLocationDesc.setEditable(setDefalut);

		// Read-only path fields take the panel background outside editing so they look inactive,
		// and white while editing.
		Color bg = getBackground();
		if (setDefalut == true) {
			bg = Color.WHITE;
		}
		txtPathTXT.setBackground(bg);
		btOpenFileTXT.setEnabled(setDefalut);
		txtPathSTD.setBackground(bg);
		btOpenFileSTD.setEnabled(setDefalut);
	}

	ActionListener ButtonListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The selected ID is re-read on every click; any exception while reading it leaves
			// currentCode null, which Edit and Delete treat as nothing selected.
			String cmdAction = e.getActionCommand();
			if (table.getRowCount() > 0) {
				try {
					currentCode = table.getValueAt(table.getSelectedRow(), 0).toString();
				} catch (Exception ex) {
					currentCode = null;
				}
			} else {
				currentCode = null;
			}
			if (cmdAction.equals("Add")) {
				// Row selection is turned off so the table cannot pull a row into the blank form.
				table.setRowSelectionAllowed(false);
				SetEnabledComponent(true);
				actionButton = cmdAction;
				ClearComponent();
			} else if (cmdAction.equals("Edit")) {
				if (currentCode == null) {
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_edit_data_edit,
							300, 50);
				} else {
					table.setRowSelectionAllowed(true);
					SetEnabledComponent(true);
					actionButton = cmdAction;
				}
			} else if (cmdAction.equals("Delete")) {
				if (currentCode == null) {
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_delete_data,
							LabelUtil.msg_err_edit_data_del, 300, 50);
				} else {
					taffDB = new TaffDB(fileIO.getPathXML());
					// A location still referenced in TaffDB cannot be deleted; otherwise deletion
					// waits for the confirm dialog to call RemoveListener.
					if (taffDB.checkLocationExist(currentCode) == true) {
						Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_delete_data,
								LabelUtil.msg_err_del_data_location, 300, 50);
					} else {
						dlgConfirm = Dialogbox.createDialogDeleteConfirm(frame, LabelUtil.dlg_confirm_delete_data,
								LabelUtil.msg_confirm_del, RemoveListener, null, null);
						dlgConfirm.setVisible(true);
					}
				}

			} else if (cmdAction.equals("Save")) {
				boolean isSave = true;
				JComponent component = (JComponent) compArray.get(0);
				String tmp = StringUtil.getValueFromComponent(component);
				String msg = "Can't save data : Please insert Location ID.";

				// Only the ID is mandatory; a blank description or path is saved as a single space
				// by SetObjectToXML.
				if (tmp == null || tmp.trim().length() == 0) {
					isSave = false;
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, msg, 300, 50);
					((JComponent) compArray.get(0)).grabFocus();
				}
				if (isSave) {
					// Also sets newCode from the ID field, which the reselect after sorting
					// depends on.
					Object[][] dataToXML = SetObjectToXML();
					if (actionButton.equals("Add")) {
						Object[] dataToTable = SetObjectToTable(dataToXML);
						// Add rejects an ID already present in any row; the comparison trims both
						// sides and is case-sensitive.
						if (CheckDuplicateIDAddAction() == true) {
							if (dataDB.addXMLDocument(dataToXML)) {
								cTableModel.insertRow(table.getRowCount(), dataToTable);
								// The appended row is re-sorted on the ID column, so it is found
								// again by newCode. Example: adding B to rows A, C appends it at
								// index 2, sorting moves it to 1, and GetRowTableSelection returns
								// 1.
								sort.sortAllRowsBy(cTableModel, 0, false);
								cTableModel.fireTableRowsInserted(0, table.getRowCount());
								table.setRowSelectionAllowed(true);
								table.changeSelection(GetRowTableSelection(), 0, false, false);
								// Add mode stays on after a successful add, with the form cleared
								// for the next entry.
								ClearComponent();
								log.info("[" + file_name + "] Add data id = " + newCode);
								guiCenter.UpdateMsgStatusBar(file_name + "  : " + table.getRowCount() + " Record");
							} else {
								Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data,
										LabelUtil.msg_err_save_incorrect, 300, 50);
							}
						} else {
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_add_data, LabelUtil.msg_err_save_dup_id,
										300, 50);
							((JComponent) compArray.get(0)).grabFocus();
						}
					} else if (actionButton.equals("Edit")) {
						// Edit allows the ID to stay the same, since the selected row itself is
						// skipped in the duplicate check.
						if (CheckDuplicateID() == true) {
							// The XML update is keyed by the old ID; 0 shows an error, 1 applies
							// the change, and any other result does nothing here.
							int result = dataDB.updateXMLDocument(currentCode, dataToXML);
							if (result == 0) {
								Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data,
										LabelUtil.msg_err_save_incorrect, 300, 50);
							} else if (result == 1) {
								// Renames the location in the TAFF data; a result of 1 also lets
								// guiCenter rename it in its own table.
								int result_update_taff = UpdateTAFFTable(currentCode);
								if (result_update_taff == 1) {
									guiCenter.UpdateLocationIDToTable(currentCode, txtLocationID.getText().trim());
								}
								// The form is copied into the selected row before re-sorting,
								// while getSelectedRow still points at the edited row.
								UpdateDataToTable();
								SetEnabledComponent(false);
								sort.sortAllRowsBy(cTableModel, 0, false);
								cTableModel.fireTableRowsUpdated(0, table.getRowCount());
								log.info("[" + file_name + "] Edit data id = " + currentCode + " to " + newCode);
								table.changeSelection(GetRowTableSelection(), 0, false, false);
							}
						} else {
							Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data,
									LabelUtil.msg_err_save_dup_id, 300, 50);
							((JComponent) compArray.get(0)).grabFocus();
						}
					}
				}
			} else if (cmdAction.equals("Cancel")) {
				table.setRowSelectionAllowed(true);
				// Discards the form by reloading the selected row into it.
				SetDataToDetails(table.getSelectedRow());
				SetEnabledComponent(false);
				if (table.getRowCount() == 0) {
					txtPathTXT.setText("");
				}
			} else if (cmdAction.equals("Search")) {
				// The main frame stays disabled until CloseFindListener re-enables it.
				frame.setEnabled(false);
				dlgSearch = new DialogSearch(frame, searchLabel, FindListener, CloseFindListener);
				dlgSearch.setVisible(true);
				dlgSearch.SetFocus();
			} else if (cmdAction.equals("Print")) {
				// Builds a PDF from the table's current rows in their shown order; a false result
				// shows an open-file error.
				gPDF = new GeneratePDFReport(fileIO.getPathXML());
				if (!gPDF.makeVerticalReport(LabelUtil.pdf_location, LabelUtil.report_location, table, headerwidths,
						dataDB.getColumnNames())) {
					Dialogbox.createDialogWarningY(frame, LabelUtil.dlg_err_open_file, LabelUtil.msg_err_open_pdf, 300,
							50);
				}
			}
		}

	};

	/**
	 * Runs when the delete is confirmed; the confirm dialog is closed and disposed before anything
	 * is removed.
	 */
	ActionListener RemoveListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			try {
				// Reads the ID again from the current selection; that row is removed from both the
				// XML and the model.
				currentCode = table.getValueAt(table.getSelectedRow(), 0).toString();
				if (dataDB.removeXMLDocument(currentCode) == true) {
					if (table.getSelectedRow() >= 0) {
						int selectRow = table.getSelectedRow();
						cTableModel.removeRow(table.getSelectedRow());
						cTableModel.fireTableRowsDeleted(0, table.getRowCount());
						// When the last row was removed the selection moves up one and the form is
						// cleared; deleting row 2 of 3 leaves 2 rows and selects row 1. Otherwise
						// the same index now holds the next row.
						if (selectRow == table.getRowCount()) {
							selectRow--;
							ClearComponent();
						}
						table.changeSelection(selectRow, 0, false, false);
						log.info("[" + file_name + "] Delete data id = " + currentCode);
					}
					// An empty table also blanks both path fields, which ClearComponent had filled
					// with defaults.
					if (table.getRowCount() == 0) {
						txtPathTXT.setText("");
						txtPathSTD.setText("");
					}
					guiCenter.UpdateMsgStatusBar(file_name + "  : " + table.getRowCount() + " Record");
				} else {
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_delete_data, LabelUtil.msg_err_del_data, 300,
							50);
				}
			} catch (Exception ex) {
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_edit_data_del, 300,
						50);
			}
		}
	};

	ActionListener FindListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			String findStr = dlgSearch.getTxtSearch();
			// Blank search text shows the error label and turns row selection off.
			if (findStr.trim().length() == 0) {
				dlgSearch.setText(LabelUtil.lb_search_error, Color.RED);
				table.setRowSelectionAllowed(false);
			} else {
				table.setRowSelectionAllowed(true);
				dlgSearch.setText("", null);
				int[] rc = null;
				int row = table.getSelectedRow();
				colBegin = dlgSearch.getSelected();
				// The first search includes the selected row; later ones begin one row below it so
				// repeated clicks step through the matches.
				if (isBeginFocus) {
					isBeginFocus = false;
					rowBegin = row;
				} else {
					rowBegin = row + 1;
					// With 5 rows and row 4 selected, rowBegin becomes 5, which is not above the
					// count, so the first FindText scans nothing and the retry from row 0 finds
					// the match.
					if (rowBegin > table.getRowCount()) {
						rowBegin = 0;
					}
				}
				rc = FindText(rowBegin, colBegin, findStr);
				if (rc == null) {
					// No match from rowBegin to the end, so the scan restarts from the top, which
					// can find the same row again.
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
			// Focus returns to the dialog so further searches can follow.
			dlgSearch.requestFocus();
		}

	};

	ActionListener CloseFindListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			// Re-enables the frame disabled when the dialog opened, then restores row selection to
			// suit the mode the panel is in.
			frame.setEnabled(true);
			dlgSearch.setVisible(false);
			dlgSearch.dispose();
			if (actionButton == null) {
				table.setRowSelectionAllowed(true);
			} else if (actionButton.equals("Add")) {
				// A disabled Add button means the add form is still open, so selection stays off
				// to keep the table from overwriting it.
				if (btAdd.isEnabled()) {
					table.setRowSelectionAllowed(true);
				} else {
					table.setRowSelectionAllowed(false);
				}
			} else if (actionButton.equals("Edit")) {
				table.setRowSelectionAllowed(true);
				// While an edit is still open and a save has set newCode, the row with that ID is
				// reselected.
				if (!btAdd.isEnabled() && newCode != null) {
					table.changeSelection(GetRowTableSelection(), 0, false, false);
				}
			} else {
				table.setRowSelectionAllowed(true);
			}
		}
	};

	/**
	 * Writes each form field into the selected row's cells by column index and records the new ID
	 * in newCode; the caller re-sorts afterwards.
	 */
	private void UpdateDataToTable() {
		int row = table.getSelectedRow();
		JComponent component = (JComponent) compArray.get(0);
		newCode = StringUtil.getValueFromComponent(component);
		for (int i = 0; i < compArray.size(); i++) {
			component = (JComponent) compArray.get(i);
			table.setValueAt(StringUtil.getValueFromComponent(component), row, i);
		}

	}

	/**
	 * Sends the first TaffDB tag paired with the new ID, keyed by the old ID, and returns whatever
	 * updateLocationIDToTAFFTable reports.
	 */
	private int UpdateTAFFTable(String currentCode) {
		int result = 0;
		taffDB = new TaffDB(fileIO.getPathXML());
		Object[][] obj = new Object[1][2];
		obj[0][0] = taffDB.getTagElement()[0];
		obj[0][1] = txtLocationID.getText().trim();
		result = taffDB.updateLocationIDToTAFFTable(currentCode, obj);
		return result;
	}

	/**
	 * Copies a row's cells into the form fields by column index; rows outside 0 to count-1 are
	 * ignored, which covers -1 when nothing is selected.
	 */
	private void SetDataToDetails(int row) {
		if (row >= 0 && row < table.getRowCount()) {
			for (int i = 0; i < compArray.size(); i++) {
				JTextField comp = (JTextField) compArray.get(i);
				comp.setText(table.getValueAt(row, i).toString());
			}
		}
	}

	/**
	 * Linear scan of column 0 for newCode trimmed, returning -1 if absent; newCode must be
	 * non-null, and equals is called on the cell object, so only a String cell can match.
	 */
	private int GetRowTableSelection() {
		int row = -1;
		for (int i = 0; i < table.getRowCount(); i++) {
			if (table.getValueAt(i, 0).equals(newCode.trim())) {
				row = i;
				break;
			}
		}
		return row;
	}

	/**
	 * Case-insensitive substring search in column c from row r downward; returns {row, c} for the
	 * first hit or null. A start at or past the row count returns null at once.
	 */
	private int[] FindText(int r, int c, String findStr) {
		int[] result = null;
		String tmp;
		int totalRow = table.getRowCount();
		for (int i = r; i < totalRow; i++) {

			tmp = table.getValueAt(i, c).toString().toLowerCase();

			if (tmp.indexOf(findStr.toLowerCase()) > -1) {
				result = new int[2];
				result[0] = i;
				result[1] = c;
				return result;
			}
		}
		return result;
	}

	/**
	 * Returns false only if a row other than the selected one has the same trimmed ID; editing A
	 * to A passes, while editing A to B fails if B exists elsewhere.
	 */
	private boolean CheckDuplicateID() {
		boolean result = true;
		String tmp; 
		JComponent component = (JComponent) compArray.get(0);
		String newID = StringUtil.getValueFromComponent(component);
		int oldRow = table.getSelectedRow();

		for (int i = 0; i < table.getRowCount(); i++) {
			tmp = table.getValueAt(i, 0).toString();
			if (tmp.trim().equals(newID.trim())) {
				if (oldRow != i) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns false if any row at all has the trimmed ID, since a new record has no row of its own
	 * yet.
	 */
	private boolean CheckDuplicateIDAddAction() {
		boolean result = true;
		String tmp;
		JComponent component = (JComponent) compArray.get(0);
		String newID = StringUtil.getValueFromComponent(component);
		for (int i = 0; i < table.getRowCount(); i++) {
			tmp = table.getValueAt(i, 0).toString();
			if (tmp.trim().equals(newID.trim())) {
					result = false;
					break;
				
			}
		}
		return result;
	}

	/**
	 * Takes the value half of each tag/value pair into an array sized to the columns; null input
	 * gives null, and dataXML must not have more rows than there are columns.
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
		} else {
			return data;
		}
	}

	/**
	 * Pairs each XML tag with the form field at the same index; newCode takes the raw ID, and
	 * blank values become a single space.
	 */
	private synchronized Object[][] SetObjectToXML() {
		Object[][] data = new Object[tagElement.length][2];
		for (int i = 0; i < data.length; i++) {
			data[i][0] = tagElement[i];
			String result = StringUtil.getValueFromComponent((JComponent) compArray.get(i));

			if (i == 0) {
				newCode = result;
			}
			if (result.trim().equals("")) {
				result = " ";
			}
			data[i][1] = result;
		}
		return data;
	}

	/**
	 * Browse action shared by both path buttons; the event's action command picks which path field
	 * to read and fill.
	 */
	public class OpenFileAction extends AbstractAction {
		JFrame frame;
		JFileChooser chooser;
		String currentFile = null;

		OpenFileAction(JFrame frame, JFileChooser chooser) {
			super("Open...");
			this.chooser = chooser;
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent evt) {
			String cmdAction = evt.getActionCommand();
			String currentDir = "";
			if (cmdAction.equals("TXT")) {
				currentDir = txtPathTXT.getText().trim();
			} else if (cmdAction.equals("STD")){
				currentDir = txtPathSTD.getText().trim();
			}
			// The dialog opens in the folder currently shown in the matching field.
			chooser.setCurrentDirectory(new File(currentDir));			
			int option = chooser.showOpenDialog(frame);
			if (option == JFileChooser.APPROVE_OPTION && (chooser != null) && (chooser.getSelectedFile() != null)) {
				if (cmdAction.equals("TXT")) {
					// The chosen folder is stored with a trailing backslash.
					txtPathTXT.setText(chooser.getSelectedFile().getPath() + "\\");
				} else if (cmdAction.equals("STD")) {
					txtPathSTD.setText(chooser.getSelectedFile().getPath() + "\\");
				}
			}
		}
	}
	JFileChooser chooser = null;
	/**
	 * Returns a folder-only chooser whose setUI override installs FileChooserUI with the given
	 * icon files. The chooser field keeps only the latest one created, so each OpenFileAction
	 * holds its own reference.
	 */
	private  JFileChooser CreateFileChooser(String path){
		chooser = new JFileChooser(path){
			 protected void setUI(ComponentUI newUI) {
		        super.setUI(new FileChooserUI(chooser,LabelUtil.pathImages+"folder.png",
		        		LabelUtil.pathImages+"folder-up.png",LabelUtil.pathImages+"go-home.png",
		        		LabelUtil.pathImages+"folder-add.png",LabelUtil.pathImages+"app-view-list.png",
		        		LabelUtil.pathImages+"app-view-detail.png"));
			 }
		};
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setApproveButtonText("Select");
		chooser.setDialogTitle("Open File");
		return chooser;
	}
}
