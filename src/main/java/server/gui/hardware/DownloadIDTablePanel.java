package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.DialogChooseFileIDs;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.obj.FormatFileID;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.file.FileUtility;
import server.utility.gui.Accessory;
import server.utility.gui.CellIndependentTableModel;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

/**
 * Panel for the download-ID-table command ("A1" or "48"). The selected devices send their ID
 * table and templates, which the server stores in DATA\client\ID\; a successful result links to
 * the client view, which shows the downloaded IDs and the templates of one client in two tables.
 * Depending on the constructor used, the body shows a caller-supplied result table, the client
 * view, or the command result panel.
 */
public class DownloadIDTablePanel extends JPanel {
	/**
	 * With neither a table nor a client, the body opens with an empty detail view and waits for
	 * the button.
	 */
	public DownloadIDTablePanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	public DownloadIDTablePanel(GuiCenter guiCenter, FileIOManager fileIO, String command, String client) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;

		// client must be set before CreateBody, because CreateDetails reads it to choose the view.
		this.client = client;

		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	public DownloadIDTablePanel(GuiCenter guiCenter, FileIOManager fileIO, String command, JTable table) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;

		// table must be set before CreateBody, because CreateDetails wraps it in a scroll pane as
		// the body.
		this.table = table;

		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuDownloadIDTable;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		JPanel panelT = new JPanel(new BorderLayout());
		panelT.add(new PanelTitleInner("user-get.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		panelT.add(CreateButtonBack(), BorderLayout.EAST);

		JPanel panelD = new JPanel(new BorderLayout());
		panelD.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelD.add(panelT, BorderLayout.PAGE_START);
		panelD.add(CreateDetails(), BorderLayout.CENTER);
		panelD.add(CreateButton(), BorderLayout.PAGE_END);

		Border emp = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emp, null, 10, "close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelD, BorderLayout.CENTER);
		return panelBody;
	}

	/**
	 * Precedence: a supplied table wins over a client name. With neither, the view starts empty
	 * and nothing is sent on opening: the TAFF selection is kept between views, and "A1" clears the
	 * device's table once it is downloaded, so the download waits for the button.
	 */
	private JComponent CreateDetails() {
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);

		if (table != null) {
			// The empty panel made above is dropped whenever a table or client is given. With
			// neither, it is what resultPanel shows.
			detailPanel = (JPanel) CreateTablePanel(table);
		} else if (client != null) {
			detailPanel = (JPanel) CreateClientPanel(client);
			// btBack exists already: CreateBody builds the title row before CreateDetails.
			btBack.setVisible(true);
		}

		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return resultPanel;
	}

	private JComponent CreateButton() {
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuDownloadIDTable, FontUtil.angsaNormal11);

		btCommand.setName(LabelUtil.menuDownloadIDTable);
		// CommandAction is a field initialized before any constructor body runs, even though it is
		// declared further down.
		btCommand.addActionListener(CommandAction);

		Component[] compArray = { btCommand };
		guiCenter.RegisterMouseListener(compArray);

		JPanel bt = new JPanel(new SpringLayout());
		bt.add(btCommand);

		SpringUtilities.makeGridButton(bt, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);

		JPanel pt = new JPanel(new BorderLayout());
		pt.add(bt, BorderLayout.EAST);
		return pt;
	}

	/**
	 * These initializers run before the constructor body whatever their position, so the null
	 * defaults never overwrite client or table.
	 */
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;

	private JFrame frame = null;
	private JDialog dlgConfirm = null;
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private JButton btBack = null;

	// for the ID table of one client.
	private String client = null;
	private JTable table = null;

	/**
	 * Column order must match the row arrays built in ReadIDFile. Those rows carry a 12th cell,
	 * use finger, which has no header here.
	 */
	private final String[] columnNamesEmployee = { "ID Card", "Name", "Issue", "Pin Code", "Start Date/Time", "Expire Date/Time", "Time RD 1", "Time RD 2", "Data Update", "Serial Card", "Use Map Card" };
	private final String[] columnNamesTemplate = { "ID Card", "Name", "Use Finger", "Template 1", "Template 2", "Date Update" };

	/**
	 * Returns to the saved result table of this command and clears the text shown by the
	 * registered mouse listeners.
	 */
	class BackAction extends AbstractAction {
		protected BackAction() {
			super("BackAction");
		}

		public void actionPerformed(ActionEvent e) {
			guiCenter.GenerateTableCommand(command);
			guiCenter.ClearTextMouseListener();
		}
	}

	/**
	 * The back button starts hidden and is shown only in the client view; SendCommand hides it
	 * again.
	 */
	private JComponent CreateButtonBack() {
		Border emp = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border outlineEmp = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();

		btBack = accessor.createButton(LabelUtil.bt_back, "", new BackAction(), null, true, StringUtil.createImageIcon(getClass(), "go-back.png", true), StringUtil.createImageIcon(getClass(), "go-back.png", true), "", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, emp, outlineEmp, -3, false);

		btBack.setName("Back to Download ID Table Report");
		btBack.setVisible(false);

		Component[] compArray = { btBack };
		guiCenter.RegisterMouseListener(compArray);

		return btBack;
	}

	// return panel holding the table in a scroll pane
	private JComponent CreateTablePanel(JTable table) {
		JScrollPane scrollTable = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));

		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(scrollTable, BorderLayout.CENTER);

		return panelBody;
	}

	/**
	 * The client view: the downloaded IDs above, the IDs holding templates below.
	 */
	private JComponent CreateClientPanel(String client) {
		String dirID = fileIO.getPathDATA() + client + "\\ID\\";
		Object[][] dataEmployee = ReadIDFile(dirID + FileIOManager.FILE_ID_TABLE);
		// The ID rows are read first because template rows take name and use-finger from them.
		// With no ID file, those cells stay empty.
		Object[][] dataTemplate = ReadTemplateFile(dirID + LabelUtil.fileTmpTemplate, dataEmployee);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, CreateTablePanel(CreateTable(dataEmployee, columnNamesEmployee, "A1_EmployeeInfo")), CreateTablePanel(CreateTable(dataTemplate, columnNamesTemplate, "A1_TemplateInfo")));
		// The ID table gets 60% of any extra height when the split is resized, and the template
		// table gets 40%.
		splitPane.setResizeWeight(0.6);
		splitPane.setBorder(null);
		splitPane.setBackground(Color.WHITE);

		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(splitPane, BorderLayout.CENTER);
		return panelBody;
	}

	private JTable CreateTable(Object[][] data, String[] columnNames, String layout) {
		CellIndependentTableModel cTableModel = new CellIndependentTableModel(data, columnNames);
		CellIndependentTable table = new CellIndependentTable(cTableModel);
		table.initColumnSizes(layout, columnNames.length);
		// With auto-resize off, columns keep the widths from initColumnSizes, and the scroll pane
		// shows a horizontal bar when they are wider than the view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		// The columns set up above are not rebuilt from the model if its structure changes later.
		table.setAutoCreateColumnsFromModel(false);
		table.setRowSelectionAllowed(true);
		return table;
	}

	/**
	 * The rows of the downloaded ID table (DATA\client\ID\ID.IDS), one fixed-width line per ID as
	 * FileIOManager.writeUploadIDTable writes it: update flags MU/RD1/RD2 (3), ID (16), name (16),
	 * issue (2), pin (4), start date (8), expire date (8), start time (4), expire time (4), time
	 * codes RD1/RD2 (2 + 2), use finger (1), use serial card (1), serial card (8), ... Row columns
	 * as columnNamesEmployee plus the use-finger flag as a 12th, hidden cell. Empty when the file
	 * is missing.
	 */
	private Object[][] ReadIDFile(String path) {
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		try {
			for (FormatFileID id : DialogChooseFileIDs.ReadIDFile(new File(path))) {
				// Date and time are joined with a space and then trimmed, so an empty time leaves
				// just the date. The three update flags are concatenated, so "1", "0", "1" give
				// "101".
				rows.add(new Object[] { id.getIdCard(), id.getIdName(), id.getIssue(), id.getPinCode(), (id.getStartDate() + " " + id.getStartTime()).trim(), (id.getExpireDate() + " " + id.getExpireTime()).trim(), id.getTimeCode1(), id.getTimeCode2(), id.getUpdateMU() + id.getUpdateCRU1() + id.getUpdateCRU2(), id.getSNCard(), id.getUseSNCard(), id.getUseFinger() });
			}
		} catch (IOException e) {
			// missing or unreadable file: no rows
		}
		return rows.toArray(new Object[rows.size()][]);
	}

	/**
	 * The rows of the downloaded template file (DATA\client\ID\&lt;fileTmpTemplate&gt;): per ID
	 * with a template, ID (16), slot 1, slot 2 and the update time yyyyMMddHHmmss (14); a slot is
	 * quality (1), finger number (1) and the template (384, or 817 for the SecuGen size), filled
	 * with '*' when empty. The record size is the one that divides the file and ends in a time
	 * stamp. Name and use-finger come from the ID table rows.
	 */
	private Object[][] ReadTemplateFile(String path, Object[][] dataEmployee) {
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		byte[] fileData = FileUtility.readFileToByte(path);
		if (fileData == null || fileData.length == 0)
			return rows.toArray(new Object[0][]);

		HashMap<String, Object[]> employee = new HashMap<String, Object[]>();
		for (int i = 0; i < dataEmployee.length; i++)
			employee.put(dataEmployee[i][0].toString(), dataEmployee[i]);

		// Record sizes are 16 + 2 × (384 + 2) + 14 = 802 bytes and 16 + 2 × (817 + 2) + 14 = 1668.
		// 384 is tried first and only the first record's stamp is checked, so a file fitting both
		// sizes is read as 384.
		int[] templateSize = { 384, 817 };
		int slotSize = 0;
		for (int i = 0; i < templateSize.length && slotSize == 0; i++) {
			int recordSize = 16 + 2 * (templateSize[i] + 2) + 14;
			if (fileData.length % recordSize == 0 && IsDigits(fileData, recordSize - 14, 14))
				slotSize = templateSize[i] + 2;
		}
		// A length that neither size divides, or a first record without a 14-digit stamp, gives no
		// rows.
		if (slotSize == 0)
			return rows.toArray(new Object[0][]);

		int recordSize = 16 + 2 * slotSize + 14;
		// The length is a whole number of records here, so no partial record is read.
		for (int pos = 0; pos + recordSize <= fileData.length; pos += recordSize) {
			String id = new String(fileData, pos, 16).trim();
			String template1 = IsEmptySlot(fileData, pos + 16, slotSize) ? "0" : "1";
			String template2 = IsEmptySlot(fileData, pos + 16 + slotSize, slotSize) ? "0" : "1";
			String stamp = new String(fileData, pos + 16 + 2 * slotSize, 14);
			// The stamp yyyyMMddHHmmss is reordered to ddMMyyyy for FormatDate and followed by
			// HH:mm:ss. Stamps after the first are not checked, so a date with non-digits comes
			// out reordered but unformatted.
			String dateUpdate = FormatDate(stamp.substring(6, 8) + stamp.substring(4, 6) + stamp.substring(0, 4)) + " " + stamp.substring(8, 10) + ":" + stamp.substring(10, 12) + ":" + stamp.substring(12, 14);

			Object[] emp = employee.get(id);
			// An ID that has templates but no row in the ID table gets an empty name and
			// use-finger.
			String name = (emp != null) ? emp[1].toString() : "";
			String useFinger = (emp != null) ? emp[11].toString() : "";
			rows.add(new Object[] { id, name, useFinger, template1, template2, dateUpdate });
		}
		return rows.toArray(new Object[rows.size()][]);
	}

	/** "ddMMyyyy" as "dd/MM/yyyy"; other values unchanged. */
	private static String FormatDate(String date) {
		if (date.length() == 8 && date.matches("[0-9]{8}"))
			return StringUtil.subStrDMYToDate(date);
		return date;
	}

	/** True when the length bytes from start are all digits; false when they run past the end. */
	private static boolean IsDigits(byte[] data, int start, int length) {
		if (start < 0 || start + length > data.length)
			return false;
		for (int i = start; i < start + length; i++) {
			if (data[i] < '0' || data[i] > '9')
				return false;
		}
		return true;
	}

	/**
	 * There is no bounds check here. Callers pass only slots that lie inside a whole record.
	 */
	private static boolean IsEmptySlot(byte[] data, int start, int length) {
		for (int i = start; i < start + length; i++) {
			if (data[i] != '*')
				return false;
		}
		return true;
	}

	/**
	 * Requires a selected device; otherwise only a warning is shown. The result panel replaces the
	 * current view and the back button is hidden.
	 */
	private void SendCommand() {
		if (guiCenter.CheckSelectTAFF()) {
			// resultPanel holds only detailPanel, so removing it empties the view before the
			// result panel goes in.
			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command);
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();

			btBack.setVisible(false);
		} else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}

	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (guiCenter.checkConnectionTAFF())
				SendCommand();
			else {
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	ActionListener AutoConnection = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// dlgConfirm is assigned in CommandAction before the dialog is shown, so it is set
			// whenever this runs.
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if (guiCenter.GenerateAutoConnect()) {
				SendCommand();
			}
		}
	};
}
