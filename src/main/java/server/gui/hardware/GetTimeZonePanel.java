package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.data.TimeZoneDescDB;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utility.file.FileUtility;
import server.utility.gui.Accessory;
import server.utility.gui.CellIndependentTableModel;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

/**
 * Panel for the get-time-zone command (52). Depending on the constructor used, the body shows a
 * caller-supplied result table, the time zones read back from one client's TIMEZONE.CFG, or the
 * generic command result panel.
 */
public class GetTimeZonePanel extends JPanel {
	/**
	 * The listener fields are set by field initializers before this body, so CreateButton can
	 * attach CommandAction during CreateBody.
	 */
	public GetTimeZonePanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	public GetTimeZonePanel(GuiCenter guiCenter, FileIOManager fileIO, String command, String client) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;

		// This must be set before CreateBody, whose CreateDetails picks the view from it. The
		// field initializer runs earlier and does not undo it.
		this.client = client;

		// frame is set before CreateBody because CreateTableData reads frame.getWidth() when a
		// client is shown.
		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	public GetTimeZonePanel(GuiCenter guiCenter, FileIOManager fileIO, String command, JTable table) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;

		// Set before CreateBody. It is shown even if a client is also known.
		this.table = table;

		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuGetTimeZone;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		JPanel panelT = new JPanel(new BorderLayout());
		panelT.add(new PanelTitleInner("set-timezone.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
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

	private JComponent CreateDetails() {
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);

		// Precedence: a supplied table wins over a client name; with neither, the panel shows the
		// command result from GuiCenter. The initial empty detailPanel is always replaced.
		if (table != null) {
			detailPanel = (JPanel) CreateTablePanel(table);
		} else {
			if (client != null) {
				detailPanel = (JPanel) CreateTablePanel((JTable) CreateTableData(client));
				// btBack is already built here because CreateBody adds the title row
				// (CreateButtonBack) before calling CreateDetails; reordering those calls would
				// make this line throw NullPointerException.
				btBack.setVisible(true);
			} else
				detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command);
		}

		// resultPanel is the stable container; SendCommand later swaps detailPanel inside it, so
		// it must keep a BorderLayout with the detail in CENTER.
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return resultPanel;
	}

	private JComponent CreateButton() {
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuGetTimeZone, FontUtil.angsaNormal11);

		btCommand.setName(LabelUtil.menuGetTimeZone);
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

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;

	private JFrame frame = null;
	private JDialog dlgConfirm = null;
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private JButton btBack = null;

	// for the time zones read from one client.
	private String client = null;
	private JTable table = null;

	/**
	 * Returns to the command table view for this command and clears the text shown by the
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
	 * The back button starts hidden and is shown only when a client's file is displayed;
	 * SendCommand hides it again.
	 */
	private JComponent CreateButtonBack() {
		Border emp = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border outlineEmp = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();

		btBack = accessor.createButton(LabelUtil.bt_back, "", new BackAction(), null, true, StringUtil.createImageIcon(getClass(), "go-back.png", true), StringUtil.createImageIcon(getClass(), "go-back.png", true), "", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, emp, outlineEmp, -3, false);

		btBack.setName("Back to Get Time Zone Report");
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
	 * Builds a read-only table from the client's TIMEZONE.CFG, written in the layout of the set
	 * time zone requests: one line per zone and day, the zone id (2 digits) and day (1 digit)
	 * followed by five slots of "HHMMHHMM" plus a PIN flag and a BIO flag ("********00" when
	 * unset). Rows follow the TimeZoneDescDB columns (id, description, day, 5 x time/pin/bio); as
	 * in that table, id and description appear only on the first row of a zone. A zone with no
	 * slot set and no description in the time zone file is left out.
	 */
	private JComponent CreateTableData(String client) {
		TimeZoneDescDB timeZoneDB = new TimeZoneDescDB(fileIO.getPathXML());
		String[] columnNames = timeZoneDB.getColumnNames();
		// zoneData may be null; ZoneDesc then returns null for every zone.
		Object[][] zoneData = timeZoneDB.getData();

		LinkedHashMap<String, ArrayList<Object[]>> zones = new LinkedHashMap<String, ArrayList<Object[]>>();
		// This holds the zones with at least one real time on any of their lines. A zone with only
		// unset slots is dropped later unless it has a description.
		ArrayList<String> zoneUsed = new ArrayList<String>();
		ArrayList<String> lines = ReadFileCFG(client, "TIMEZONE.CFG");
		if (lines != null) {
			for (String line : lines) {
				// A usable line needs 3 + 5 * 10 = 53 characters. Characters after the 53rd are
				// ignored.
				if (line.length() < 3 + 5 * 10)
					continue;

				// Characters 0-1 are the zone id and character 2 is the day, so "013..." is zone
				// "01" on day 3.
				String zoneID = line.substring(0, 2);
				Object[] row = new Object[columnNames.length];
				// These cells stay blank except on the first row of each zone, which gets the id
				// and description below.
				row[0] = " ";
				row[1] = " ";
				row[2] = DayDesc(line.substring(2, 3));
				// The bound keeps the bio column of slot k inside the row. 18 columns (3 + 5 * 3)
				// fit all five slots, and 17 columns fit only four.
				for (int k = 0; k < 5 && 5 + k * 3 < columnNames.length; k++) {
					// Slot k is characters 3 + 10k to 12 + 10k, so slot 0 is 3..12 and slot 4 is
					// 43..52. Each slot has 8 time characters, then the PIN flag, then the bio
					// flag.
					String slot = line.substring(3 + k * 10, 3 + k * 10 + 10);
					String time = StrToTime(slot.substring(0, 8));
					row[3 + k * 3] = time;
					// Only "1" counts as set. '*', '0' or any other character shows "0".
					row[4 + k * 3] = slot.substring(8, 9).equals("1") ? "1" : "0";
					row[5 + k * 3] = slot.substring(9, 10).equals("1") ? "1" : "0";
					// StrToTime returns " " for an unset slot, so the trim tells real times apart.
					if (!time.trim().equals("") && !zoneUsed.contains(zoneID))
						zoneUsed.add(zoneID);
				}

				// A LinkedHashMap groups rows by zone in order of first appearance, even when the
				// file interleaves zones.
				if (!zones.containsKey(zoneID))
					zones.put(zoneID, new ArrayList<Object[]>());
				zones.get(zoneID).add(row);
			}
		}

		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		for (String zoneID : zones.keySet()) {
			String desc = ZoneDesc(zoneData, zoneID);
			// A described zone is kept even when every slot is unset.
			if (desc == null && !zoneUsed.contains(zoneID))
				continue;

			ArrayList<Object[]> zoneRows = zones.get(zoneID);
			// The list is never empty, because a zone is only added together with its first row.
			zoneRows.get(0)[0] = zoneID;
			zoneRows.get(0)[1] = (desc == null) ? " " : desc;
			rows.addAll(zoneRows);
		}

		Object[][] data = rows.toArray(new Object[rows.size()][]);

		CellIndependentTableModel cTableModel = new CellIndependentTableModel(data, columnNames);
		CellIndependentTable table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("TimeZone_Get", columnNames.length);
		// The columns have minimum widths, so a narrow frame keeps them and scrolls sideways.
		if (frame.getWidth() <= 1200)
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		else
			table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getTableHeader().setReorderingAllowed(false);
		// Turning auto-create off after sizing keeps these columns if the model structure changes.
		table.setAutoCreateColumnsFromModel(false);
		table.setRowSelectionAllowed(false);

		return table;
	}

	/**
	 * Reads the lines of a file that the get command stored in the client's data folder. Returns
	 * null when the file is missing or unreadable. Trailing blanks are cut and empty lines dropped.
	 */
	private ArrayList<String> ReadFileCFG(String client, String fileName) {
		String path = FileUtility.checkBackSlash(fileIO.getPathDATA() + client) + fileName;
		byte[] fileData = FileUtility.readFileToByte(path);
		if (fileData == null)
			return null;

		ArrayList<String> lines = new ArrayList<String>();
		// new String(byte[]) uses the platform default charset. "\r\n" is tried first, so a CRLF
		// pair ends only one line.
		for (String line : new String(fileData).split("\r\n|\r|\n")) {
			// A line of blanks only becomes empty and is dropped before the 53-character check.
			line = line.replaceAll("\\s+$", "");
			if (line.length() > 0)
				lines.add(line);
		}
		return lines;
	}

	/**
	 * Day name for a day number 1 to 8 as the set commands write it; any other value is shown as
	 * it is.
	 */
	private String DayDesc(String number) {
		String[] dayDesc = TAFFCommand.getDayDesc();
		try {
			// trim accepts padded numbers. NumberFormatException is caught, so a non-digit day
			// character is shown as it is.
			int day = Integer.parseInt(number.trim());
			if (day >= 1 && day <= dayDesc.length)
				return dayDesc[day - 1];
		} catch (Exception e) {
		}
		return number;
	}

	/**
	 * "HHMMHHMM" as stored by the device becomes "HH:MM-HH:MM"; an unset slot ("********") or any
	 * other value becomes the blank " ".
	 */
	private String StrToTime(String value) {
		// Only eight digits count. Example: "08001730" is passed whole to subStrToTime, while
		// "********" gives " ".
		if (value.matches("\\d{8}"))
			return StringUtil.subStrToTime(value);
		return " ";
	}

	/**
	 * Description of a zone id in the time zone file (column 0 code, column 1 description), or
	 * null when the id is not there. Ids are compared as numbers when both parse, so "1" matches
	 * "01".
	 */
	private String ZoneDesc(Object[][] zoneData, String zoneID) {
		if (zoneData == null)
			return null;
		for (int i = 0; i < zoneData.length; i++) {
			// Cells 0 and 1 of every row must be non-null, as toString() is called on them.
			String code = zoneData[i][0].toString().trim();
			boolean same = code.equals(zoneID.trim());
			try {
				// A non-numeric id throws NumberFormatException here, so only the text comparison
				// decides.
				same = same || Integer.parseInt(code) == Integer.parseInt(zoneID.trim());
			} catch (Exception e) {
			}
			if (same)
				return zoneData[i][1].toString();
		}
		return null;
	}

	/**
	 * Requires a selected device; otherwise only a warning is shown. On success the detail view is
	 * replaced in place and the back button hidden.
	 */
	private void SendCommand() {
		if (guiCenter.CheckSelectTAFF()) {
			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command);
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			// invalidate then validate relays out the swapped child immediately, since remove/add
			// alone does not trigger layout.
			resultPanel.invalidate();
			resultPanel.validate();

			// The back button belongs only to the client-file view, which has just been replaced.
			btBack.setVisible(false);
		} else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}

	/**
	 * If no connection exists, the user is asked to confirm an automatic connect; AutoConnection
	 * then sends the command only if connecting succeeds.
	 */
	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (guiCenter.checkConnectionTAFF())
				SendCommand();
			else {
				// The dialog is kept in a field because AutoConnection has to close it.
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	ActionListener AutoConnection = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// dlgConfirm is the dialog opened by CommandAction, so this listener assumes
			// CommandAction ran first.
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			// If connecting fails, nothing is sent and the current view stays.
			if (guiCenter.GenerateAutoConnect()) {
				SendCommand();
			}
		}
	};
}
