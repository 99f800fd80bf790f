/*
 * Maintains time description records in a Swing panel: a table of records from an XML-backed
 * TimeDescriptionDB, and below it a detail form with a time ID, a description, five time ranges of
 * four two-digit fields and two check boxes per range. Selecting a row copies it into the form
 * through SetDataToDetails. Add and Edit unlock the form through SetEnabledComponent and remember
 * the mode in actionButton. Save validates with CheckTime, packs the form into tag/value pairs
 * with SetObjectToXML, writes them to dataDB, then mirrors the change in the table model and
 * re-sorts by ID. Delete first asks TimeZoneDescDB whether the ID is still referenced.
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
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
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
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.TableBorder;
import utility.fieldUI.MyTextField;
import utility.filter.SizeDocumentFilter;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;

public class FileTimeDescPanel extends JPanel {

	/**
	 * Supplies the file IO manager, the main frame, the status bar and mouse-listener
	 * registration; it must be non-null because the constructor reads from it at once.
	 */
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private JFrame frame = null;
	private Logger log = null;
	/**
	 * Used as the panel title and as the prefix of every status bar and log message.
	 */
	private String file_name = LabelUtil.menuTimeDescFile;
	// database
	private TimeDescriptionDB dataDB = null;
	/**
	 * Rows loaded once from dataDB in CreateTable to seed the table model; later edits change the
	 * model, not this array.
	 */
	private Object[][] data = null;
	private String[] columnNames = null;
	private CellIndependentTableModel cTableModel = null;
	private CellIndependentTable table = null;
	/**
	 * XML tag names from dataDB; SetObjectToXML emits one pair per tag, and its indexes line up
	 * with the table columns (0 ID, 1 description, then time, box, box for each range).
	 */
	private String[] tagElement = null;
	private SortByDataTable sort = null;
	/**
	 * Flat list of 32 detail components in a fixed order; range k has its four time fields at 2+6k
	 * to 5+6k and its two check boxes at 6+6k and 7+6k. UpdateDataToTable and SetObjectToXML
	 * hard-code these indexes.
	 */
	private ArrayList<JComponent> compArray = null;
	private JDialog dlgConfirm = null;
	private DialogSearch dlgSearch = null;
	/**
	 * Choices offered by the search dialog; the chosen index is used directly as the table column
	 * to search, so entry 0 searches column 0 and entry 1 searches column 1.
	 */
	private String[] searchLabel = { "Time ID", "Description" };
	/**
	 * True until the first Find, which starts at the current row itself; every later Find starts
	 * one row past the current selection.
	 */
	private boolean isBeginFocus = true;
	private int rowBegin, colBegin;
	/**
	 * ID of the selected row, captured at each button press; null when the table is empty or no
	 * row is selected.
	 */
	private String currentCode = null;
	/**
	 * "Add" or "Edit", the mode that Save acts on; null until Add or Edit is first pressed.
	 */
	private String actionButton = null;
	/**
	 * ID typed in the form, recorded by SetObjectToXML and used by GetRowTableSelection to find
	 * the row again after sorting.
	 */
	private String newCode = null;
	// component
	private JButton btAdd = null, btEdit = null, btDelete = null,
			btCancel = null, btSave = null;
	private JButton btSearch = null, btPrint = null;
	private MyTextField txttimeid = null, txtdesc = null;
	/**
	 * Five ranges of four parts each: start hour, start minute, end hour, end minute (hours are
	 * checked on parts 0 and 2, minutes on 1 and 3).
	 */
	private MyTextField[][] txt_time = new MyTextField[5][4];
	/**
	 * Two boxes per range: boxes 2k and 2k+1 belong to range k.
	 */
	private JCheckBox[] chkAction = new JCheckBox[10];
	// PDF Report
	private GeneratePDFReport gPDF = null;
	/**
	 * Relative widths of the 17 report columns: ID, description, then time, box, box for each of
	 * the five ranges (2 + 5 × 3 = 17).
	 */
	private float[] headerwidths = { 8f, 31f, 10f, 8f, 8f, 10f, 8f, 8f, 10f,
			8f, 8f, 10f, 8f, 8f, 10f, 8f, 8f };
	private Border borderTxt = BorderFactory.createLineBorder(
			ColorUtil.colorBorderTxt, 1);

	/**
	 * Generates the time description panel
	 * 
	 * @param guiCenter the gui center.
	 */
	public FileTimeDescPanel(GuiCenter guiCenter) {
		this.guiCenter = guiCenter;
		/*
		 * Initialize variables
		 */
		fileIO = guiCenter.getFileIO();
		frame = guiCenter.getFrame();
		log = LogManager.getLogger(getClass().getName());
		/*
		 * Create GUI
		 */
		setLayout(new BorderLayout());
		// CreateBody must run before SetEnabledComponent, because the latter touches the buttons
		// and the table that the former creates.
		add(CreateBody(), BorderLayout.CENTER);
		// The panel opens in browse mode, with the form read-only and the list buttons available.
		SetEnabledComponent(false);
	}

	/**
	 * Creates the body panel.
	 * 
	 * @return the graphic panel body.
	 */
	private JComponent CreateBody() {
		// Create Component
		JComponent compDetails = CreateDetail();
		// AddComponent must follow CreateDetail, which fills txt_time and chkAction; before that
		// those entries are still null.
		AddComponent();
		// Create planel body
		JPanel panelBody = new JPanel(new BorderLayout());
		// The form built above must exist before CreateTable, because selecting the first row
		// there fires the listener that writes into the form fields.
		panelBody.add(CreateToolBar(), BorderLayout.PAGE_START);
		panelBody.add(CreateTable(), BorderLayout.CENTER);
		panelBody.add(compDetails, BorderLayout.PAGE_END);
		// Add panel header
		PanelBasic panel = new PanelBasic(file_name, Color.white,
				FontUtil.angsaBOLD12, new EmptyBorder(0, 0, 0, 0), null, 10,
				guiCenter);
		panel.add(panelBody, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Adds tool bar to panel.
	 * 
	 * @return add panel contain the toobar.
	 */
	private JComponent CreateToolBar() {
		Border empBorder = BorderFactory.createEmptyBorder(1, 3, 1, 3);
		Accessory accessor = new Accessory();
		// Each button's action command ("Add", "Edit", ...) is the string ButtonListener
		// dispatches on, so the two must stay in sync.
		btAdd = accessor.createButton(
				LabelUtil.bt_add,
				"",
				ButtonListener,
				"Add",
				null,
				true,
				StringUtil.createImageIcon(getClass(), "add.png", true),
				null, LabelUtil.bt_name_add, FontUtil.angsaNormal11,
				Color.WHITE, Color.BLACK, empBorder);
		btEdit = accessor.createButton(
				LabelUtil.bt_edit,
				"",
				ButtonListener,
				"Edit",
				null,
				true,
				StringUtil.createImageIcon(getClass(), "edit.png", true),
				null, LabelUtil.bt_name_edit, FontUtil.angsaNormal11,
				Color.WHITE, Color.BLACK, empBorder);
		btDelete = accessor.createButton(
				LabelUtil.bt_delete,
				"",
				ButtonListener,
				"Delete",
				null,
				true,
				StringUtil.createImageIcon(getClass(), "remove.png",
						true), null, LabelUtil.bt_name_delete,
				FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btSave = accessor.createButton(
				LabelUtil.bt_save,
				"",
				ButtonListener,
				"Save",
				null,
				true,
				StringUtil.createImageIcon(getClass(), "save.png", true),
				null, LabelUtil.bt_name_save, FontUtil.angsaNormal11,
				Color.WHITE, Color.BLACK, empBorder);
		btCancel = accessor.createButton(
				LabelUtil.bt_cancel,
				"",
				ButtonListener,
				"Cancel",
				null,
				true,
				StringUtil.createImageIcon(getClass(), "gem-remove.png",
						true), null, LabelUtil.bt_name_cancel,
				FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btSearch = accessor.createButton(
				LabelUtil.bt_search,
				"",
				ButtonListener,
				"Search",
				null,
				true,
				StringUtil.createImageIcon(getClass(), "search.png", true),
				null, LabelUtil.bt_name_search, FontUtil.angsaNormal11,
				Color.WHITE, Color.BLACK, empBorder);
		btPrint = accessor.createButton(
				LabelUtil.bt_print,
				"",
				ButtonListener,
				"Print",
				null,
				true,
				StringUtil
						.createImageIcon(getClass(), "print.png", true),
				null, LabelUtil.bt_name_print, FontUtil.angsaNormal11,
				Color.WHITE, Color.BLACK, empBorder);
		// Create tool bar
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
		Component[] compArray = { btAdd, btEdit, btDelete, btSave, btCancel,
				btSearch, btPrint };
		// Hands all seven buttons to GuiCenter for its shared mouse handling.
		guiCenter.RegisterMouseListener(compArray);
		// Add panel
		JPanel panelTool = new JPanel(new BorderLayout());
		panelTool.setBackground(Color.WHITE);
		panelTool.setBorder(new EmptyBorder(0, 2, 1, 0));
		panelTool.add(toolBar, BorderLayout.PAGE_START);
		return panelTool;
	}

	/**
	 * Creates table content with JTable.
	 * 
	 * @return table content.
	 */
	private JComponent CreateTable() {
		sort = new SortByDataTable();
		// The data store is opened from the XML path held by the file IO manager; the table,
		// column names and tag names all come from it.
		dataDB = new TimeDescriptionDB(fileIO.getPathXML());
		data = dataDB.getData();
		columnNames = dataDB.getColumnNames();
		tagElement = dataDB.getTagElement();
		cTableModel = new CellIndependentTableModel(data, columnNames);
		table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("TimeDescDB", columnNames.length);
		table.getTableHeader().setReorderingAllowed(false);
		// With auto-creation off, the table keeps its existing columns and the sizes from
		// initColumnSizes when the model changes.
		table.setAutoCreateColumnsFromModel(false);
		SetDefaultBegin();
		// Selection table at first row
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent event) {
						int viewRow = table.getSelectedRow();
						// getSelectedRow returns -1 when nothing is selected, which this check
						// skips; SetDataToDetails also rejects rows outside the table.
						if ((viewRow >= 0) && (viewRow <= table.getRowCount())) {
							SetDataToDetails(viewRow);
						}
					}
				});
		table.setRowSelectionAllowed(true);
		// Selecting row 0 fires the listener above, so the form shows the first record on start.
		table.changeSelection(0, 0, false, false);
		JScrollPane scrollTable = new JScrollPane(table,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));
		// Update message
		guiCenter.UpdateMsgStatusBar(file_name + "  : " + table.getRowCount()
				+ " Record");
		// Add panel
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollTable, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Sets the table auto resize mode depending on the frame width.
	 */
	private void SetDefaultBegin() {
		// A frame 850 px wide or narrower keeps the natural column widths and scrolls
		// horizontally; a wider frame stretches the columns to fit.
		if (frame.getWidth() <= 850) {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		} else {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		}
	}

	/**
	 * Creates the label on details panel.
	 * 
	 * @return label on details.
	 */
	private JComponent CreateTimeLabel() {
		JPanel panelTimeLabel = new JPanel(new SpringLayout());
		// One label per time range, stacked in five rows of one column beside the time fields.
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time1));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time2));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time3));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time4));
		panelTimeLabel.add(new MyLabelUI(LabelUtil.lb_time5));
		SpringUtilities.makeGridColRow(panelTimeLabel, 5, 1, 64, 0, 6, 4, 0, 5,
				20, 30);
		return panelTimeLabel;
	}

	/**
	 * Creates the time description on details panel.
	 * 
	 * @param start the start of loop.
	 * @param end the end of the loop.
	 * @return the time fields panel.
	 */
	private JComponent CreateTimeDesc(int start, int end) {
		JPanel panelTimeDesc = new JPanel(new SpringLayout());
		// Both `start` and `end` index rows of txt_time, so they must stay within 0 to 5.
		for (int i = start; i < end; i++) {
			for (int j = 0; j < 4; j++) {
				txt_time[i][j] = new MyTextField(borderTxt,
						FontUtil.serifNomal12);
				// Each part starts read-only; SetEnabledComponent switches editability with the
				// mode.
				txt_time[i][j].setDocument(new JTextFieldLimit(2, 1));
				txt_time[i][j].setEditable(false);
				txt_time[i][j].setHorizontalAlignment(JTextField.CENTER);
				panelTimeDesc.add(txt_time[i][j]);
				// A ":" follows parts 0 and 2, a "-" follows part 1, and nothing follows part 3,
				// so each row has 4 fields plus 3 labels, which gives the 7 grid columns.
				if (j == 1 || j == 3) {
					if (j == 1) {
						panelTimeDesc.add(new JLabel("-", SwingConstants.CENTER));
					}
				} else {
					panelTimeDesc.add(new JLabel(":", SwingConstants.CENTER));
				}
			}
		}
		SpringUtilities.makeCompactGridTime(panelTimeDesc, 5, 7, 0, 0, 4, 4, 0,
				20, 8, 30);
		return panelTimeDesc;
	}

	/**
	 * Creates the PIN and bio check boxes on details panel.
	 * 
	 * @param start the start of loop.
	 * @param end the end of loop.
	 * @return the check box panel.
	 */
	private JComponent CreateCheckAction(int start, int end) {
		JPanel panelCheckAction = new JPanel(new SpringLayout());
		// subPanel is indexed by i - start, so a call may span at most 10 boxes.
		JPanel[] subPanel = new JPanel[10];
		for (int i = start; i < end; i++) {
			chkAction[i] = new JCheckBox();
			chkAction[i].setEnabled(false);
			subPanel[i - start] = new JPanel(new FlowLayout(FlowLayout.LEFT, 1,
					1));
			subPanel[i - start].add(chkAction[i]);
			// Even boxes get the lb_use_pin label and odd ones the lb_use_bio label; with 0 to 10
			// this gives five rows of two, matching the 5 × 2 grid.
			if (i % 2 == 0) {
				subPanel[i - start].add(new MyLabelUI(LabelUtil.lb_use_pin));
			} else {
				subPanel[i - start].add(new MyLabelUI(LabelUtil.lb_use_bio));
			}
			panelCheckAction.add(subPanel[i - start]);
		}
		SpringUtilities.makeCompactGridSouthDifXcol(panelCheckAction, 5, 2, 0,
				2, 5, 4, 0, 0, 20, 130);
		return panelCheckAction;
	}

	/**
	 * Creates the detail panel.
	 * 
	 * @return the component detail.
	 */
	private JComponent CreateDetail() {
		// This local border has the same settings as the borderTxt field and is shared by the ID
		// and description fields.
		Border borderTxt = BorderFactory.createLineBorder(
				ColorUtil.colorBorderTxt, 1);
		// top panel
		txttimeid = new MyTextField(borderTxt, FontUtil.serifNomal12);
		// The ID and description start read-only; SetEnabledComponent unlocks them in Add or Edit
		// mode.
		txttimeid.setEditable(false);
		txttimeid.setDocument(new JTextFieldLimit(2, false));
		JPanel panelTop1 = new JPanel(new SpringLayout());
		panelTop1.add(new MyLabelUI(LabelUtil.lb_time_id));
		panelTop1.add(txttimeid);
		SpringUtilities.makeGridColRow(panelTop1, 1, 2, 60, 8, 10, 3, 0, 0, 20,
				140);

		txtdesc = new MyTextField(borderTxt, FontUtil.serifNomal12);
		txtdesc.setEditable(false);
		JPanel panelTop2 = new JPanel(new SpringLayout());
		panelTop2.add(new MyLabelUI(LabelUtil.lb_description));
		panelTop2.add(txtdesc);
		SpringUtilities.makeGridColRow(panelTop2, 1, 2, 44, 0, 10, 3, 0, 0, 20,
				300);

		JPanel panelTop = new JPanel(new BorderLayout());
		panelTop.add(panelTop1, BorderLayout.NORTH);
		panelTop.add(panelTop2, BorderLayout.SOUTH);
		// time panel
		JPanel panelTime = new JPanel(new BorderLayout());
		panelTime.add(CreateTimeLabel(), BorderLayout.WEST);
		// These calls fill the whole of txt_time and chkAction, which AddComponent and every later
		// routine index without null checks.
		panelTime.add(CreateTimeDesc(0, 5), BorderLayout.CENTER);
		panelTime.add(CreateCheckAction(0, 10), BorderLayout.EAST);
		// add panel
		JPanel panelInner = new JPanel(new BorderLayout());
		// The fixed preferred height reserves room for the two header rows and the five time rows.
		panelInner.setPreferredSize(new Dimension(640, 175));
		panelInner.add(panelTop, BorderLayout.NORTH);
		panelInner.add(panelTime, BorderLayout.WEST);
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(0, 2, 1, 0));
		panelDetail.add(panelInner, BorderLayout.PAGE_START);
		return panelDetail;
	}

	/**
	 * Adds the components component.
	 */
	private void AddComponent() {
		// The insertion order here defines the index layout described at compArray; for example
		// the third range occupies 14 to 17 for its times and 18 and 19 for its boxes.
		compArray = new ArrayList<JComponent>();
		compArray.add(0, txttimeid);
		compArray.add(1, txtdesc);
		compArray.add(2, txt_time[0][0]);
		compArray.add(3, txt_time[0][1]);
		compArray.add(4, txt_time[0][2]);
		compArray.add(5, txt_time[0][3]);
		compArray.add(6, chkAction[0]);
		compArray.add(7, chkAction[1]);
		compArray.add(8, txt_time[1][0]);
		compArray.add(9, txt_time[1][1]);
		compArray.add(10, txt_time[1][2]);
		compArray.add(11, txt_time[1][3]);
		compArray.add(12, chkAction[2]);
		compArray.add(13, chkAction[3]);
		compArray.add(14, txt_time[2][0]);
		compArray.add(15, txt_time[2][1]);
		compArray.add(16, txt_time[2][2]);
		compArray.add(17, txt_time[2][3]);
		compArray.add(18, chkAction[4]);
		compArray.add(19, chkAction[5]);
		compArray.add(20, txt_time[3][0]);
		compArray.add(21, txt_time[3][1]);
		compArray.add(22, txt_time[3][2]);
		compArray.add(23, txt_time[3][3]);
		compArray.add(24, chkAction[6]);
		compArray.add(25, chkAction[7]);
		compArray.add(26, txt_time[4][0]);
		compArray.add(27, txt_time[4][1]);
		compArray.add(28, txt_time[4][2]);
		compArray.add(29, txt_time[4][3]);
		compArray.add(30, chkAction[8]);
		compArray.add(31, chkAction[9]);
	}

	/**
	 * Clears the details components.
	 */
	private void ClearComponent() {
		txttimeid.setText("");
		txtdesc.setText("");
		// Every time part and every check box is blanked, so a new record starts with no ranges
		// and no flags.
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 4; j++) {
				txt_time[i][j].setText("");
			}
		}
		for (int i = 0; i < chkAction.length; i++) {
			chkAction[i].setSelected(false);
		}
		// Focus goes to the ID field, the first field of the form's focus chain.
		txttimeid.grabFocus();
	}

	/**
	 * Sets the enable details components.
	 * 
	 * @param setDefalut if true the details are editable and the list buttons
	 *            are disabled, otherwise the reverse.
	 */
	private void SetEnabledComponent(boolean setDefalut) {
		// true means edit mode, with Save and Cancel active; false means browse mode, with Add and
		// the list buttons active.
		btAdd.setEnabled(!setDefalut);
		btSave.setEnabled(setDefalut);
		btCancel.setEnabled(setDefalut);
		// With no rows, Edit, Delete, Search and Print stay disabled in either mode, because they
		// all need a selected record.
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
		// The table is disabled while the form is being edited.
		table.setEnabled(!setDefalut);
		txtdesc.setEditable(setDefalut);
		txttimeid.setEditable(setDefalut);
		// Only the ID field changes colour: white when editable, the panel background otherwise.
		Color bg = getBackground();
		if (setDefalut) {
			bg = Color.WHITE;
		}
		txttimeid.setBackground(bg);
		// Focus chain: ID, then description, then time parts row by row; the last part of range k
		// leads to the first part of range k+1, and txt_time[4][3] gets no successor.
		txttimeid.setNextFocus(txtdesc);
		txtdesc.setNextFocus(txt_time[0][0]);
		// A two-character SizeDocumentFilter is installed on each row of time fields.
		SizeDocumentFilter sf = new SizeDocumentFilter(2);
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 4; j++) {
				txt_time[i][j].setEditable(setDefalut);
				sf.installFilter(txt_time[i]);
				if (j != 3) {
					txt_time[i][j].setNextFocus(txt_time[i][j + 1]);
				} else {
					if (i < 4) {
						txt_time[i][j].setNextFocus(txt_time[i + 1][0]);
					}
				}
			}
		}
		// The check boxes follow the same mode as the text fields.
		for (int i = 0; i < chkAction.length; i++) {
			chkAction[i].setEnabled(setDefalut);
		}
	}

	/**
	 * Updates data to table. When the user has done editing.
	 */
	private void UpdateDataToTable() {
		// The target is the selected row, so this must run before any sort moves that record.
		int row = table.getSelectedRow();
		Object[] txttime = new Object[5];
		// The window of compArray indexes str to stp-1 starts at 2 to 5 and moves by 6 for each
		// range (8 to 11, 14 to 17, ...), skipping the two check box slots between ranges.
		int str = 2, stp = 6;
		for (int i = 0; i < 5; i++) {
			String tmp = "";
			for (int j = str; j < stp; j++) {
				tmp += StringUtil.getValueFromComponent(compArray.get(j));
			}
			// A range becomes a time value only when its four parts join into 8 characters, for
			// example "08"+"30"+"17"+"00" gives "08301700"; otherwise the cell is set to a single
			// space.
			if (tmp.length() == 8) {
				txttime[i] = StringUtil.subStrToTime(tmp);
			} else {
				txttime[i] = " ";
			}
			str += 6;
			stp += 6;
		}
		// Column 0 takes the ID and column 1 the description; range k's time goes to column 2+3k
		// and its boxes to 3+3k and 4+3k.
		table.setValueAt(StringUtil.getValueFromComponent(compArray.get(0)),
				row, 0);
		table.setValueAt(StringUtil.getValueFromComponent(compArray.get(1)),
				row, 1);
		table.setValueAt(txttime[0], row, 2);
		// A range with a time writes its two box values; a blank range instead clears its two
		// boxes in the form and leaves those table cells unchanged.
		if (txttime[0].toString().trim().length() > 1) {
			table.setValueAt(StringUtil.getValueFromComponent(compArray.get(6)),
					row, 3);
			table.setValueAt(StringUtil.getValueFromComponent(compArray.get(7)),
					row, 4);
		} else {
			chkAction[0].setSelected(false);
			chkAction[1].setSelected(false);
		}
		// Range 1 uses column 5 for its time and columns 6 and 7 for its boxes, following the 2+3k
		// pattern.
		table.setValueAt(txttime[1], row, 5);
		if (txttime[1].toString().trim().length() > 1) {
			table.setValueAt(StringUtil
					.getValueFromComponent(compArray.get(12)), row, 6);
			table.setValueAt(StringUtil
					.getValueFromComponent(compArray.get(13)), row, 7);
		} else {
			chkAction[2].setSelected(false);
			chkAction[3].setSelected(false);
		}
		// Range 2 uses columns 8 to 10, range 3 columns 11 to 13, and range 4 columns 14 to 16.
		table.setValueAt(txttime[2], row, 8);
		if (txttime[2].toString().trim().length() > 1) {
			table.setValueAt(StringUtil
					.getValueFromComponent(compArray.get(18)), row, 9);
			table.setValueAt(StringUtil
					.getValueFromComponent(compArray.get(19)), row, 10);
		} else {
			chkAction[4].setSelected(false);
			chkAction[5].setSelected(false);
		}
		table.setValueAt(txttime[3], row, 11);
		if (txttime[3].toString().trim().length() > 1) {
			table.setValueAt(StringUtil
					.getValueFromComponent(compArray.get(24)), row, 12);
			table.setValueAt(StringUtil
					.getValueFromComponent(compArray.get(25)), row, 13);
		} else {
			chkAction[6].setSelected(false);
			chkAction[7].setSelected(false);
		}
		table.setValueAt(txttime[4], row, 14);
		if (txttime[4].toString().trim().length() > 1) {
			table.setValueAt(StringUtil
					.getValueFromComponent(compArray.get(30)), row, 15);
			table.setValueAt(StringUtil
					.getValueFromComponent(compArray.get(31)), row, 16);
		} else {
			chkAction[8].setSelected(false);
			chkAction[9].setSelected(false);
		}
	}

	/**
	 * Sets the table data to components.
	 * 
	 * @param row the input row.
	 */
	private void SetDataToDetails(int row) {
		// Out-of-range rows, including the -1 returned when nothing is selected, leave the form
		// untouched.
		if ((row >= 0) && (row < table.getRowCount())) {
			// set time id
			txttimeid.setText(table.getValueAt(row, 0).toString());
			// set description
			txtdesc.setText(table.getValueAt(row, 1).toString());
			// set check box and textbox date
			int index = 0, item = 0;
			for (int i = 0; i < table.getColumnCount() - 2; i++) {
				String tmp = table.getValueAt(row, i + 2).toString().trim();
				int str_index = 0, end_index = 2;
				// A trimmed length of 1 marks a check box column ("1" means selected); any other
				// length is a time column, including a blank range stored as " ", which trims to
				// length 0.
				if (tmp.length() != 1 && item < 5) {
					for (int j = 0; j < 4; j++) {
						// An 11-character value is read as four two-digit pieces at offsets 0, 3,
						// 6 and 9, skipping one separator between pieces; any other length clears
						// the four fields.
						if (tmp.length() == 11) {
							txt_time[item][j].setText(tmp.substring(str_index,
									end_index));
							str_index = end_index + 1;
							end_index = str_index + 2;
						} else {
							txt_time[item][j].setText("");
						}
					}
					item++;
				} else if (tmp.length() == 1) {
					boolean isSelected = false;
					if (tmp.equals("1")) {
						isSelected = true;
					}
					chkAction[index].setSelected(isSelected);
					index++;
				}
			}
		}
	}

	/**
	 * Returns the row of table selection.
	 * 
	 * @return the row of the selected row.
	 */
	private int GetRowTableSelection() {
		// A linear scan of column 0 for newCode, returning the first matching row or -1. newCode
		// must already be set, because trim is called on it.
		int row = -1;
		for (int i = 0; i < table.getRowCount(); i++) {
			if (table.getValueAt(i, 0).equals(newCode.trim())) {
				return i;
			}
		}
		return row;
	}

	/**
	 * Returns the row and column of the selected data.
	 * 
	 * @param rBegin the begin selection row.
	 * @param cBegin the begin selection column.
	 * @param findStr the find data string.
	 * @return find position row and column.
	 */
	private int[] FindText(int rBegin, int cBegin, String findStr) {
		// A case-insensitive substring search down one column from rBegin to the last row; it
		// returns {row, column} of the first hit, or null. It does not wrap around, so the caller
		// retries from row 0.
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
	 * Returns true if the ID is not empty and there is no duplicate for Edit
	 * operation otherwise false.
	 * 
	 * @return result the duplicate result.
	 */
	private boolean CheckDuplicateID() {
		// For Edit, an empty ID is rejected, and so is an ID that equals (after trimming) the ID
		// of any row other than the selected one, so a record may keep its own ID. For example,
		// editing row 3 to "05" fails if row 7 already holds "05".
		boolean result = true;
		String newID = StringUtil.getValueFromComponent(compArray.get(0));
		if (newID.length() == 0) {
			return false;
		}
		int oldRow = table.getSelectedRow();
		for (int i = 0; i < table.getRowCount(); i++) {
			String tmp = table.getValueAt(i, 0).toString();
			if (tmp.trim().equals(newID.trim()) && (oldRow != i)) {
				return false;
			}
		}
		return result;
	}

	/**
	 * Returns 0 if there is no duplicate ID for Add operation otherwise 1
	 * empty time ID or 2 duplicate time ID.
	 * 
	 * @return result the duplicate time ID result. 0 = no duplicate otherwise 1
	 *         empty time ID or 2 duplicate time ID.
	 */
	private int CheckDuplicateIDAddAction() {
		// For Add: 1 when the ID field is empty, 2 when any row's trimmed ID matches the trimmed
		// new ID, otherwise 0. The scan does not stop at the first match.
		int result = 0;
		String newID = StringUtil.getValueFromComponent(compArray.get(0));
		if (newID.length() != 0) {
			for (int i = 0; i < table.getRowCount(); i++) {
				String tmp = table.getValueAt(i, 0).toString();
				if (tmp.trim().equals(newID.trim())) {
					result = 2;
				}
			}
			return result;
		}
		return result = 1;
	}

	/**
	 * Returns true if the time input correct otherwise false.
	 * 
	 * @return result the time input result.
	 */
	private boolean CheckTime() {
		boolean result = true;
		int no = 0;
		// Each of the five ranges is checked on its own; once result is false it stays false.
		for (int i = 0; i < 5; i++) {
			String inputout[] = new String[4];
			String time = "";
			for (int j = 0; j < 4; j++) {
				if (txt_time[i][j].getText().length() > 0) {
					String str_time = txt_time[i][j].getText();
					// A non-empty part is padded to two characters with '0' and written back into
					// the field, so "8" becomes "08" before it is checked and saved.
					String currentStr = StringUtil.padStr(str_time, 2, '0',
							true);
					txt_time[i][j].setText(currentStr);
					inputout[j] = currentStr;
					// Parts 0 and 2 are checked as hours and parts 1 and 3 as minutes; a bad part
					// shows a format warning, takes focus and ends this range's loop.
					if (j == 0 || j == 2) {
						if (!DatetimeUtil.checkHour(currentStr)) {
							Dialogbox
									.createDialogWarning(
											frame,
											LabelUtil.dlg_err_format,
											LabelUtil.msg_err_time_format,
											300,
											50);
							result = false;
							txt_time[i][j].grabFocus();
							break;
						} else {
							time += StringUtil.checkTimeInput(currentStr, 24);
						}
					} else {
						if (!DatetimeUtil.checkMinute(currentStr)) {
							Dialogbox
									.createDialogWarning(
											frame,
											LabelUtil.dlg_err_format,
											LabelUtil.msg_err_time_format,
											300,
											50);
							result = false;
							txt_time[i][j].grabFocus();
							break;
						} else {
							time += StringUtil.checkTimeInput(currentStr, 60);
						}
					}
				} else {
					// no holds the index of the last blank part, where focus goes when the range
					// is incomplete.
					no = j;
				}
			}
			if (result) {
				// A length of 8 is taken as all four parts present; a completely blank range
				// builds an empty string and passes.
				if (time.length() == 8) {
					// A range whose start equals its end (the first four characters match the last
					// four) is accepted without the order check in compareTime.
					if (time.substring(0, 4).equals(time.substring(4, 8))) {
						continue;
					} else if (!DatetimeUtil.compareTime(inputout)) {
						Dialogbox.createDialogWarning(frame,
								LabelUtil.dlg_err_format, "Time " + (i + 1)
										+ " " + LabelUtil.msg_err_time_over,
								300,
								50);
						result = false;
						txt_time[i][no].grabFocus();
						break;
					}
				} else if (time.length() > 0 && time.length() != 8) {
					Dialogbox.createDialogWarning(frame,
							LabelUtil.dlg_err_format, "Time " + (i + 1) + " "
									+ LabelUtil.msg_err_time_missing,
							300,
							50);
					result = false;
					txt_time[i][no].grabFocus();
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Sets the XML document element objects to JTable data.
	 * 
	 * @param dataXML the input data XML document.
	 * @return array object to JTable data.
	 */
	private synchronized Object[] SetObjectToTable(Object[][] dataXML) {
		// Turns the tag/value pairs from SetObjectToXML into one table row in column order; null
		// input gives null. Values at indexes 2, 5, 8, 11 and 14 are times and pass through
		// subStrToTime.
		Object[] data = null;
		if (dataXML != null) {
			data = new Object[columnNames.length];
			for (int i = 0; i < dataXML.length; i++) {
				String result = dataXML[i][1].toString();
				if (i == 2 || i == 5 || i == 8 || i == 11 || i == 14) {
					result = StringUtil.subStrToTime(result);
				}
				data[i] = result;
			}
			return data;
		}
		return data;
	}

	/**
	 * Returns two dimensional array data{tag element XML document, text data}
	 * .
	 * 
	 * @return data array xml document.
	 */
	private synchronized Object[][] SetObjectToXML() {
		// The result has one [tag, value] pair per tag name; the index decides which form
		// component supplies the value.
		Object[][] data = new Object[tagElement.length][2];
		String time = "";
		int ck = 0;
		for (int i = 0; i < data.length; i++) {
			String result = "";
			String tmp = "";
			if (i == 0 || i == 1) {
				// The ID field is captured into newCode so the saved row can be found again after
				// sorting.
				newCode = StringUtil.getValueFromComponent(compArray.get(0));
				result = StringUtil
						.getValueFromComponent(compArray.get(i)).toString()
						.trim();
			} else {
				// Time indexes 2, 5, 8, 11 and 14 join the four compArray fields of their range,
				// padding single characters, so "8","30","17","0" becomes "08301700".
				if (i == 2) {
					for (int j = 2; j < 6; j++) {
						tmp = StringUtil.getValueFromComponent(compArray.get(j));
						if (tmp.length() == 1) {
							tmp = StringUtil.padStr(tmp, 2, '0', true);
						}
						result += tmp;
					}
				} else if (i == 5) {
					for (int j = 8; j < 12; j++) {
						tmp = StringUtil.getValueFromComponent(compArray.get(j));
						if (tmp.length() == 1) {
							tmp = StringUtil.padStr(tmp, 2, '0', true);
						}
						result += tmp;
					}
				} else if (i == 8) {
					for (int j = 14; j < 18; j++) {
						tmp = StringUtil.getValueFromComponent(compArray.get(j));
						if (tmp.length() == 1) {
							tmp = StringUtil.padStr(tmp, 2, '0', true);
						}
						result += tmp;
					}
				} else if (i == 11) {
					for (int j = 20; j < 24; j++) {
						tmp = StringUtil.getValueFromComponent(compArray.get(j));
						if (tmp.length() == 1) {
							tmp = StringUtil.padStr(tmp, 2, '0', true);
						}
						result += tmp;
					}
				} else if (i == 14) {
					for (int j = 26; j < 30; j++) {
						tmp = StringUtil.getValueFromComponent(compArray.get(j));
						if (tmp.length() == 1) {
							tmp = StringUtil.padStr(tmp, 2, '0', true);
						}
						result += tmp;
					}
				} else {
					// Every other index is a check box, taken in order through ck; it stores "1"
					// only when selected and the range's time, held in `time` from the preceding
					// time index, is non-empty; otherwise it stores "0".
					result = "0";
					if (!StringUtil.isEmpty(time)) {
						if (chkAction[ck].isSelected()) {
							result = "1";
						}
					}
					ck++;
				}
			}
			// Remembering the latest time value is what lets the two following box entries see
			// whether their range is blank.
			if (i == 2 || i == 5 || i == 8 || i == 11 || i == 14) {
				time = result;
			}
			// An empty value is stored as a single space, which SetDataToDetails later trims back
			// to blank.
			if (result.trim().equals("")) {
				result = " ";
			}
			data[i][0] = tagElement[i];
			data[i][1] = result;
		}
		return data;
	}

	/** Control button */
	ActionListener ButtonListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			String cmdAction = e.getActionCommand();
			// getSelectedRow returns -1 when nothing is selected, which makes getValueAt throw;
			// the catch turns that into a null currentCode.
			if (table.getRowCount() > 0) {
				try {
					currentCode = table.getValueAt(table.getSelectedRow(), 0)
							.toString();
				} catch (Exception ex) {
					currentCode = null;
				}
			} else {
				currentCode = null;
			}
			if (cmdAction.equals("Add")) {
				// Add disables row selection, switches to edit mode and empties the form for a new
				// record.
				table.setRowSelectionAllowed(false);
				SetEnabledComponent(true);
				actionButton = cmdAction;
				ClearComponent();
			} else if (cmdAction.equals("Edit")) {
				// Edit needs a selected record; otherwise a warning is shown and the mode stays
				// unchanged.
				if (currentCode == null) {
					Dialogbox.createDialogWarning(frame,
							LabelUtil.dlg_err_edit_data,
							LabelUtil.msg_err_edit_data_edit,
							300,
							50);
				} else {
					table.setRowSelectionAllowed(true);
					SetEnabledComponent(true);
					actionButton = cmdAction;
				}
			} else if (cmdAction.equals("Delete")) {
				if (currentCode == null) {
					Dialogbox.createDialogWarning(frame,
							LabelUtil.dlg_err_delete_data,
							LabelUtil.msg_err_edit_data_del,
							300,
							50);
				} else {
					// A record referenced by a time zone description cannot be deleted; otherwise
					// a confirmation dialog is shown whose confirm action runs RemoveListener.
					TimeZoneDescDB timeZoneDB = new TimeZoneDescDB(fileIO.getPathXML());
					if(timeZoneDB.checkTimeDescExist(currentCode)){
						Dialogbox.createDialogWarning(frame,
									LabelUtil.dlg_err_delete_data,
									LabelUtil.msg_err_del_data_timedesc,
									300, 
									50);
					}else{
						dlgConfirm = Dialogbox.createDialogDeleteConfirm(frame,
								LabelUtil.dlg_confirm_delete_data,
								LabelUtil.msg_confirm_del, RemoveListener, null,
								null);
						dlgConfirm.setVisible(true);
					}
				}
			} else if (cmdAction.equals("Save")) {
				// Nothing is written unless every range passes CheckTime; SetObjectToXML runs
				// before the ID checks and sets newCode as a side effect.
				if (CheckTime()) {
					Object[][] dataToXML = SetObjectToXML();
					if (actionButton.equals("Add")) {
						// Add Data
						Object[] dataToTable = SetObjectToTable(dataToXML);
						// Only result 0 (a non-empty, unique ID) reaches the data store; the table
						// row is added only after the store reports success.
						if (CheckDuplicateIDAddAction() == 0) {
							if (dataDB.addXMLDocument(dataToXML)) {
								// Update Table
								cTableModel.insertRow(table.getRowCount(),
										dataToTable);
								sort.sortAllRowsBy(cTableModel, 0, false);
								cTableModel.fireTableRowsInserted(0,
										table.getRowCount());
								// After a successful add the form is cleared but edit mode stays
								// on, ready for the next record.
								table.setRowSelectionAllowed(false);
								table.changeSelection(GetRowTableSelection(),
										0, false, false);
								ClearComponent();
								// Log message
								log.info("[" + file_name + "] Add data id = "
										+ newCode);
								// Update message
								guiCenter.UpdateMsgStatusBar(file_name
										+ "  : " + table.getRowCount()
										+ " Record");
							} else {
								Dialogbox.createDialogWarning(
										frame,
										LabelUtil.dlg_err_add_data,
										LabelUtil.msg_err_save_incorrect,
										300,
										50);
							}
						} else {
							// The check is called again here to tell an empty ID (1) from a
							// duplicate ID (2).
							if( CheckDuplicateIDAddAction() == 1 ){
								Dialogbox.createDialogWarning(frame,
											LabelUtil.dlg_err_add_data,
											LabelUtil.msg_err_save_time_id,
											300, 
											50);
								compArray.get(0).grabFocus();
							}else{
								Dialogbox.createDialogWarning(frame,
										LabelUtil.dlg_err_add_data,
										LabelUtil.msg_err_save_dup_timeid,
										300, 
										50);
								compArray.get(0).grabFocus();
							}
						}
					} else if (actionButton.equals("Edit")) {
						// Edit Data
						if (CheckDuplicateID()) {
							// Find time id
							currentCode = table.getValueAt(
									table.getSelectedRow(), 0).toString();
							// Result 0 shows an error and 1 means the update succeeded; any other
							// value leaves the table and mode as they are.
							int result = dataDB.updateXMLDocument(currentCode,
									dataToXML);
							if (result == 0) {
								Dialogbox.createDialogWarning(
										frame,
										LabelUtil.dlg_err_edit_data,
										LabelUtil.msg_err_save_incorrect,
										300,
										50);
							} else if (result == 1) {
								// The row is updated before sorting, because sorting can change
								// which index holds the selected record.
								UpdateDataToTable();
								SetEnabledComponent(false);
								// sort ralated with id
								sort.sortAllRowsBy(cTableModel, 0, false);
								cTableModel.fireTableRowsUpdated(0,
										table.getRowCount());
								// Log message
								log.info("[" + file_name + "] Edit data id = "
										+ currentCode + " to " + newCode);
								// The edited record is selected again by its new ID after the
								// sort.
								table.changeSelection(GetRowTableSelection(),
										0, false, false);
							}
						} else {
							Dialogbox.createDialogWarning(frame,
									LabelUtil.dlg_err_edit_data,
									StringUtil.getValueFromComponent(compArray.get(0)).length() == 0
											? LabelUtil.msg_err_save_time_id : LabelUtil.msg_err_save_dup_timeid,
									300,
									50);
							compArray.get(0).grabFocus();
						}
					}
				}
			} else if (cmdAction.equals("Cancel")) {
				// Cancel reloads the form from the selected row, discarding unsaved input, and
				// returns to browse mode.
				table.setRowSelectionAllowed(true);
				SetDataToDetails(table.getSelectedRow());
				SetEnabledComponent(false);
			} else if (cmdAction.equals("Search")) {
				// The main frame stays disabled until CloseFindListener enables it again.
				frame.setEnabled(false);
				dlgSearch = new DialogSearch(frame, searchLabel, FindListener,
						CloseFindListener);
				dlgSearch.setVisible(true);
				dlgSearch.SetFocus();
			} else if (cmdAction.equals("Print")) {
				// A new report generator is created for each print; the table's current rows and
				// the 17 header widths go into a vertical report, with a warning if it returns
				// false.
				gPDF = new GeneratePDFReport(fileIO.getPathXML());
				if (!gPDF.makeVerticalReport(LabelUtil.pdf_timeDesc,
						LabelUtil.report_timeDesc, table, headerwidths,
						dataDB.getColumnNamesPDF())) {
					Dialogbox.createDialogWarningY(frame,
							LabelUtil.dlg_err_open_file,
							LabelUtil.msg_err_open_pdf,
							300,
							50);
				}
			}
		}
	};

	/** Confirm remove listener */
	ActionListener RemoveListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The confirmation dialog is closed before the deletion is attempted.
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			try {
				// Any exception in the delete, such as having no selected row, falls to the catch
				// below and shows a warning.
				currentCode = table.getValueAt(table.getSelectedRow(), 0)
						.toString();
				// Remove Data
				if (dataDB.removeXMLDocument(currentCode)) {
					// The same index is selected after removal so the next record moves into view.
					// For example, deleting index 4 of 5 rows leaves 4 rows, so selection steps
					// back to 3 and the form is cleared.
					if (table.getSelectedRow() >= 0) {
						int selectRow = table.getSelectedRow();
						// Remove data from table
						cTableModel.removeRow(table.getSelectedRow());
						cTableModel.fireTableRowsDeleted(0,
								table.getRowCount());
						if (selectRow == table.getRowCount()) {
							selectRow--;
							ClearComponent();
						}
						table.changeSelection(selectRow, 0, false, false);
						// Log message
						log.info("[" + file_name + "] Delete data id = "
								+ currentCode);
					}
					// Update message
					guiCenter.UpdateMsgStatusBar(file_name + "  : "
							+ table.getRowCount() + " Record");
				} else {
					Dialogbox.createDialogWarning(frame,
							LabelUtil.dlg_err_delete_data,
							LabelUtil.msg_err_del_data,
							300,
							50);
				}
			} catch (Exception ex) {
				Dialogbox.createDialogWarning(frame,
						LabelUtil.dlg_err_edit_data,
						LabelUtil.msg_err_edit_data_del,
						300, 50);
			}
		}
	};

	/** Find is a table contain the the user key */
	ActionListener FindListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			String findStr = dlgSearch.getTxtSearch();
			// A blank search string shows the error text and turns off row selection.
			if (findStr.trim().length() == 0) {
				dlgSearch.setText(LabelUtil.lb_search_error, Color.RED);
				table.setRowSelectionAllowed(false);
			} else {
				table.setRowSelectionAllowed(true);
				dlgSearch.setText("", null);
				int row = table.getSelectedRow();
				int[] rc = null;
				colBegin = dlgSearch.getSelected();
				// The first Find searches from the current row; later Finds start one row past it,
				// so pressing Find again moves to the next match.
				if (isBeginFocus) {
					isBeginFocus = false;
					rowBegin = row;
				} else {
					rowBegin = row + 1;
					if (rowBegin > table.getRowCount()) {
						rowBegin = 0;
					}
				}
				rc = FindText(rowBegin, colBegin, findStr);
				// If nothing matches from rowBegin to the end, the search wraps once from row 0
				// before reporting no match.
				if (rc == null) {
					rc = FindText(0, colBegin, findStr);
					if (rc == null) {
						dlgSearch.setText(LabelUtil.lb_search_error, Color.RED);
						table.setRowSelectionAllowed(false);
					} else {
						table.changeSelection(rc[0], rc[1], false, false);
						dlgSearch.setText(LabelUtil.lb_search_complete,
								Color.BLACK);
						table.requestFocus();
					}
				} else {
					table.changeSelection(rc[0], rc[1], false, false);
					dlgSearch.setText(LabelUtil.lb_search_complete, Color.BLACK);
					table.requestFocus();
				}
			}
			// Focus returns to the dialog so another Find can be issued straight away.
			dlgSearch.requestFocus();
		}
	};

	/** Close dialog find */
	ActionListener CloseFindListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The frame disabled by Search is enabled again before the dialog is disposed.
			frame.setEnabled(true);
			dlgSearch.setVisible(false);
			dlgSearch.dispose();
			if (actionButton == null) {
				table.setRowSelectionAllowed(true);
			} else if (actionButton.equals("Add")) {
				// btAdd is enabled only in browse mode, so row selection comes back only if the
				// last Add session has ended.
				if (btAdd.isEnabled()) {
					table.setRowSelectionAllowed(true);
				} else {
					table.setRowSelectionAllowed(false);
				}
			} else if (actionButton.equals("Edit")) {
				table.setRowSelectionAllowed(true);
				// While still in Edit mode the row may have moved when the table was sorted, so it
				// is found again by newCode.
				if (!btAdd.isEnabled() && newCode != null)
					table.changeSelection(GetRowTableSelection(), 0, false, false);
			} else {
				table.setRowSelectionAllowed(true);
			}
		}
	};
}
