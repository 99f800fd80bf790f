/*
 * Loads the event action file through EventActionDB and shows its rows in a table above a detail
 * form: a read-only code, a description, and eleven action checkboxes. Selecting a row copies its
 * cells into the form. Edit unlocks the form, Save writes it to the file under the selected row's
 * code and then copies it into the table, and Cancel reloads the form from the row. Default opens
 * a dialog; its OK writes a whole default set and rebuilds the panel from the file. Print passes
 * the table to the PDF report, and currentCode is recomputed from the selection on every button
 * press.
 */
package server.gui.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.data.EventActionDB;
import server.file.DataDefault;
import server.file.FileIOManager;
import server.file.GeneratePDFReport;
import server.gui.GuiCenter;
import server.gui.dialogbox.DialogSetDefaultEvent;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasic;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utility.gui.Accessory;
import server.utility.gui.CellIndependentTableModel;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.TableBorder;
import utility.fieldUI.JTextFieldBorder;
import utility.fieldUI.MyTextField;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

/**
 * Editor of the event action file: one row per event code with its description and eleven
 * on/off actions ("1"/"0"). Rows can only be edited; Default rewrites the whole file with one of
 * three default sets, and Print makes a PDF report.
 */
public class FileEventActionPanel extends JPanel {
	// Tag indexes of the actions changed by the default sets (see EventActionDB tagElement).
	private static final int TAG_UNLOCK_OUT1 = 2;
	/**
	 * A record counts as switched on by the defaults when this tag's value is "1".
	 */
	private static final int TAG_WRITE = 6;
	private static final int TAG_SW_WRITE = 11;
	private static final int TAG_SW_3RDPARTY = 12;
	/**
	 * Action columns 2..12 map to chkAction[0..10], so column i+2 belongs to box i.
	 */
	private static final int NUM_FLAGS = 11;

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private JFrame frame = null;
	private Logger log = null;

	/**
	 * Used as the panel title, the status bar label and the log prefix.
	 */
	private String file_name = LabelUtil.menuEventFile;

	private EventActionDB dataDB = null;
	private Object[][] data = null;
	private String[] columnNames = null;
	private String[] tagElement = null;
	private CellIndependentTableModel cTableModel = null;
	private CellIndependentTable table = null;
	/**
	 * Code of the selected row, set on each button press; null when no row is selected.
	 */
	private String currentCode = null;
	/**
	 * Thirteen widths, one per report column: code, description and the eleven actions.
	 */
	private float[] headerwidths = { 6, 20, 7, 7, 7, 6, 8, 7, 7, 7, 7, 8, 8 };

	private JButton btEdit = null;
	private JButton btSave = null;
	private JButton btCancel = null;
	private JButton btDefault = null;
	private JButton btPrint = null;

	private JTextFieldBorder txtCode = null;
	private MyTextField txtDesc = null;
	private JCheckBox[] chkAction = new JCheckBox[NUM_FLAGS];
	private DialogSetDefaultEvent dlgDefault = null;

	public FileEventActionPanel(GuiCenter guiCenter) {
		this.guiCenter = guiCenter;
		this.fileIO = guiCenter.getFileIO();
		this.frame = guiCenter.getFrame();
		this.log = LogManager.getLogger(getClass().getName());
		this.setLayout(new BorderLayout());

		this.add(CreateBody(), BorderLayout.CENTER);
		// The panel starts in view mode, with the form locked and the table enabled.
		SetEnabledComponent(false);
	}

	private JComponent CreateBody() {
		// The detail fields are built first because the table's selection listener fills them;
		// both read the file loaded here.
		dataDB = new EventActionDB(fileIO.getPathXML());
		JComponent componentDetails = CreateDetail();

		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.add(CreateToolBar(), BorderLayout.PAGE_START);
		panelBody.add(CreateTable(), BorderLayout.CENTER);
		panelBody.add(componentDetails, BorderLayout.PAGE_END);

		PanelBasic panel = new PanelBasic(file_name, Color.white, FontUtil.angsaBOLD12, new EmptyBorder(0, 0, 0, 0), null, 10, guiCenter);
		panel.add(panelBody, BorderLayout.CENTER);
		return panel;
	}

	private JComponent CreateToolBar() {
		Border empBorder = BorderFactory.createEmptyBorder(1, 3, 1, 3);
		Accessory accessor = new Accessory();
		btEdit    = accessor.createButton(LabelUtil.bt_edit,    "", ButtonListener, "Edit",    null, true, StringUtil.createImageIcon(getClass(), "edit.png", true), null, LabelUtil.bt_name_edit, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btSave    = accessor.createButton(LabelUtil.bt_save,    "", ButtonListener, "Save",    null, true, StringUtil.createImageIcon(getClass(), "save.png", true), null, LabelUtil.bt_name_save, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btCancel  = accessor.createButton(LabelUtil.bt_cancel,  "", ButtonListener, "Cancel",  null, true, StringUtil.createImageIcon(getClass(), "gem-remove.png", true), null, LabelUtil.bt_name_cancel, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btDefault = accessor.createButton(LabelUtil.bt_default, "", ButtonListener, "Default", null, true, StringUtil.createImageIcon(getClass(), "warning.gif", true), null, LabelUtil.bt_name_default, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);
		btPrint   = accessor.createButton(LabelUtil.bt_print,   "", ButtonListener, "Print",   null, true, StringUtil.createImageIcon(getClass(), "print.png", true), null, LabelUtil.bt_name_print, FontUtil.angsaNormal11, Color.WHITE, Color.BLACK, empBorder);

		JToolBar toolBar = accessor.createToolBar(null, false);
		toolBar.add(btEdit);
		toolBar.addSeparator();
		toolBar.add(btSave);
		toolBar.add(btCancel);
		toolBar.addSeparator();
		toolBar.add(btDefault);
		toolBar.add(btPrint);
		Component[] compArray = { btEdit, btSave, btCancel, btDefault, btPrint };
		guiCenter.RegisterMouseListener(compArray);

		JPanel panelTool = new JPanel(new BorderLayout());
		panelTool.setBackground(Color.WHITE);
		panelTool.setBorder(new EmptyBorder(0, 2, 1, 0));
		panelTool.add(toolBar, BorderLayout.PAGE_START);
		return panelTool;
	}

	private JComponent CreateTable() {
		data = dataDB.getData();
		columnNames = dataDB.getColumnNames();
		tagElement = dataDB.getTagElement();

		cTableModel = new CellIndependentTableModel(data, columnNames);
		table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("EventDB", columnNames.length);
		table.getTableHeader().setReorderingAllowed(false);
		// Keeps the column model, and the widths set from "EventDB", from being rebuilt when the
		// model changes structure.
		table.setAutoCreateColumnsFromModel(false);
		// With resizing off, the thirteen columns keep their widths and the horizontal scrollbar
		// takes up any overflow.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				// getSelectedRow gives -1 while the selection is empty, and the form then keeps
				// its last values.
				int viewRow = table.getSelectedRow();
				if (viewRow >= 0) {
					SetDataToDetails(viewRow);
				}
			}
		});

		table.setRowSelectionAllowed(true);
		// The listener is added first, so selecting row 0 here also fills the form when the panel
		// opens.
		if (table.getRowCount() > 0)
			table.changeSelection(0, 0, false, false);

		JScrollPane scrollTable = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));
		// Example: with 13 rows the status bar reads the file name followed by "  : 13 Record".
		guiCenter.UpdateMsgStatusBar(file_name + "  : " + table.getRowCount() + " Record");

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollTable, BorderLayout.CENTER);
		return panel;
	}

	private JComponent CreateDetail() {
		Border borderTxt = BorderFactory.createLineBorder(ColorUtil.colorBorderTxt, 1);
		txtCode = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		// The code is never editable because Save uses it only as the key, taken from the table
		// row.
		txtCode.setEditable(false);
		txtDesc = new MyTextField(borderTxt, FontUtil.serifNomal12);

		JPanel panelTop = new JPanel(new SpringLayout());
		panelTop.add(new MyLabelUI("Event Code :"));
		panelTop.add(txtCode);
		panelTop.add(new MyLabelUI(LabelUtil.lb_description));
		panelTop.add(txtDesc);
		SpringUtilities.makeGridColRow(panelTop, 2, 2, 60, 8, 10, 3, 0, 0, 20, 250);

		// One box per action column 2..12, labelled with the table's column names.
		String[] names = dataDB.getColumnNames();
		// Zero rows with four columns means rows are added as needed, so eleven boxes take three
		// rows (4, 4, 3).
		JPanel panelCheck = new JPanel(new GridLayout(0, 4, 10, 2));
		panelCheck.setBorder(new EmptyBorder(5, 65, 5, 5));
		for (int i = 0; i < NUM_FLAGS; i++) {
			// This requires getColumnNames to return at least 13 names.
			chkAction[i] = new JCheckBox(names[i + 2]);
			chkAction[i].setFont(FontUtil.angsaNormal12);
			panelCheck.add(chkAction[i]);
		}

		JPanel panelInner = new JPanel(new BorderLayout());
		panelInner.setPreferredSize(new Dimension(640, 150));
		panelInner.add(panelTop, BorderLayout.NORTH);
		panelInner.add(panelCheck, BorderLayout.CENTER);

		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(0, 2, 1, 0));
		panelDetail.add(panelInner, BorderLayout.PAGE_START);
		return panelDetail;
	}

	private void SetEnabledComponent(boolean isEdit) {
		btSave.setEnabled(isEdit);
		btCancel.setEnabled(isEdit);
		// Edit and Print need at least one row, while Default stays available so an empty file can
		// still be filled.
		boolean hasRows = table.getRowCount() > 0;
		btEdit.setEnabled(hasRows && !isEdit);
		btPrint.setEnabled(hasRows && !isEdit);
		btDefault.setEnabled(!isEdit);
		// Disabling the table while editing keeps the selection on the row being edited, which
		// Save and UpdateDataToTable both rely on.
		table.setEnabled(!isEdit);

		txtDesc.setEditable(isEdit);
		txtDesc.setBackground(isEdit ? Color.WHITE : getBackground());
		for (int i = 0; i < NUM_FLAGS; i++)
			chkAction[i].setEnabled(isEdit);
	}

	private void SetDataToDetails(int row) {
		if (row < 0 || row >= table.getRowCount())
			return;
		txtCode.setText(CellText(row, 0));
		txtDesc.setText(CellText(row, 1));
		for (int i = 0; i < NUM_FLAGS; i++)
			chkAction[i].setSelected(CellText(row, i + 2).equals("1"));
	}

	private String CellText(int row, int col) {
		Object value = table.getValueAt(row, col);
		return value == null ? "" : value.toString().trim();
	}

	private Object[][] SetObjectToXML() {
		Object[][] result = new Object[tagElement.length][2];
		result[0][0] = tagElement[0];
		// The key value comes from currentCode, not from the code field.
		result[0][1] = currentCode;
		result[1][0] = tagElement[1];
		String desc = txtDesc.getText().trim();
		// A blank description is written as a single space rather than an empty string.
		result[1][1] = desc.length() == 0 ? " " : desc;
		// The loop is bounded by both counts, so a shorter tag list cannot overflow result.
		for (int i = 0; i < NUM_FLAGS && i + 2 < tagElement.length; i++) {
			result[i + 2][0] = tagElement[i + 2];
			result[i + 2][1] = StringUtil.getValueFromComponent(chkAction[i]);
		}
		return result;
	}

	private void UpdateDataToTable(Object[][] dataToXML) {
		// Because the table is disabled during editing, this is still the row whose code was
		// saved.
		int row = table.getSelectedRow();
		if (row < 0)
			return;
		// The loop starts at 1, so the code column is left as it was and only the description and
		// flags are copied, up to the table's column count.
		for (int i = 1; i < dataToXML.length && i < table.getColumnCount(); i++)
			table.setValueAt(dataToXML[i][1], row, i);
	}

	/**
	 * Default records for a set: 1 = TA (DataDefault's event defaults: write to the reader and to
	 * software for events 1-9 except 6), 2 = Access (door unlock and write to the reader for those
	 * events, no software write), 3 = Access for TA (the TA set plus the door unlock).
	 */
	public static Vector<Object[][]> GetDefaultEvent(String[] tagElement, int type) {
		Vector<Object[][]> result = DataDefault.setEventDefault(tagElement, TAFFCommand.getEventAction());
		// Any type other than 2 or 3, including 1, returns DataDefault's set unchanged.
		if (type != 2 && type != 3)
			return result;
		for (int r = 0; r < result.size(); r++) {
			Object[][] record = result.get(r);
			// The event-specific defaults are those DataDefault switches on (events 1-9 except 6).
			boolean isActive = record.length > TAG_WRITE && "1".equals(record[TAG_WRITE][1]);
			if (isActive && record.length > TAG_UNLOCK_OUT1)
				record[TAG_UNLOCK_OUT1][1] = "1";
			if (type == 2) {
				if (record.length > TAG_SW_WRITE)
					record[TAG_SW_WRITE][1] = "0";
				if (record.length > TAG_SW_3RDPARTY)
					record[TAG_SW_3RDPARTY][1] = "0";
			}
		}
		return result;
	}

	/**
	 * Rebuilds this screen from the file after the defaults were written.
	 */
	private void ReloadPanel() {
		// CreateBody re-reads the file and replaces dataDB, the table, the form and the buttons.
		// The listener fields read those fields when they fire, so they act on the new components.
		removeAll();
		add(CreateBody(), BorderLayout.CENTER);
		SetEnabledComponent(false);
		// Swapping children needs a relayout and repaint before the new screen appears.
		revalidate();
		repaint();
	}

	ActionListener ButtonListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String cmdAction = e.getActionCommand();
			int row = table.getSelectedRow();
			// The code is recomputed on every press, so Save uses the row selected at that moment.
			currentCode = (row >= 0 && row < table.getRowCount()) ? CellText(row, 0) : null;

			if (cmdAction.equals("Edit")) {
				if (currentCode == null) {
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_edit_data_edit, 300, 50);
				} else {
					SetEnabledComponent(true);
					txtDesc.grabFocus();
				}
			} else if (cmdAction.equals("Save")) {
				// Save with no row selected does nothing and shows no message.
				if (currentCode == null)
					return;
				Object[][] dataToXML = SetObjectToXML();
				// The key is the code of the selected row, which the form does not let the user
				// change.
				int cond = dataDB.updateXMLDocument(currentCode, dataToXML);
				if (cond == 0) {
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_edit_data, LabelUtil.msg_err_save_incorrect, 300, 50);
				} else if (cond == 1) {
					SetEnabledComponent(false);
					// The table is updated only after the file write has succeeded.
					UpdateDataToTable(dataToXML);
					log.info("[" + file_name + "] Edit data id = " + currentCode);
				}
			} else if (cmdAction.equals("Cancel")) {
				// Reloading the form from the row discards any unsaved changes.
				SetDataToDetails(table.getSelectedRow());
				SetEnabledComponent(false);
			} else if (cmdAction.equals("Default")) {
				// A new dialog is made on each press, and DefaultListener reads it through
				// dlgDefault.
				dlgDefault = new DialogSetDefaultEvent(frame, DefaultListener);
				dlgDefault.setVisible(true);
			} else if (cmdAction.equals("Print")) {
				GeneratePDFReport gPDF = new GeneratePDFReport(fileIO.getPathXML());
				// The report is built from the table's current contents, so saved edits appear
				// without a reload.
				if (!gPDF.makeVerticalReport(LabelUtil.pdf_event, LabelUtil.report_event, table, headerwidths, dataDB.getColumnNamesPDF())) {
					Dialogbox.createDialogWarningY(frame, LabelUtil.dlg_err_open_file, LabelUtil.msg_err_open_pdf, 300, 50);
				}
			}
		}
	};

	/**
	 * OK of the default dialog: writes the chosen set; on failure the dialog switches to its error
	 * view.
	 */
	ActionListener DefaultListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Guards against a call made before any dialog has been opened.
			if (dlgDefault == null)
				return;
			int type = dlgDefault.GetTypeDefault();
			int cond = 0;
			// A type outside 1..3 leaves cond at 0, so the dialog shows its error view.
			if (type >= 1 && type <= 3)
				cond = dataDB.updateDefaultXMLDocument(GetDefaultEvent(tagElement, type));
			if (cond == 1) {
				dlgDefault.setVisible(false);
				dlgDefault.dispose();
				log.info("[" + file_name + "] Set default event action type = " + type);
				// The panel is rebuilt only after the dialog is closed, so the new screen shows
				// the defaults just written.
				ReloadPanel();
			} else {
				dlgDefault.GenGuiError();
			}
		}
	};
}
