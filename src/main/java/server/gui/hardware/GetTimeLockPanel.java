package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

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

import server.data.TimeLockDB;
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
 * Panel for the get-time-lock command (55). Depending on the constructor used, the body shows a
 * caller-supplied result table, the time-lock schedule read back from one client's LOCK.CFG, or the
 * generic command result panel.
 */
public class GetTimeLockPanel extends JPanel {
	public GetTimeLockPanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		// Kept for GuiCenter result panels and for the back action.
		this.command = command;
		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	public GetTimeLockPanel(GuiCenter guiCenter, FileIOManager fileIO, String command, String client) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;

		this.client = client;

		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	public GetTimeLockPanel(GuiCenter guiCenter, FileIOManager fileIO, String command, JTable table) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;

		this.table = table;

		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuGetTimeLock;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		JPanel panelT = new JPanel(new BorderLayout());
		panelT.add(new PanelTitleInner("set-time-lock.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		// Must stay before CreateDetails, which makes this button visible in the client view.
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
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuGetTimeLock, FontUtil.angsaNormal11);

		btCommand.setName(LabelUtil.menuGetTimeLock);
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

	// for the time lock read from one client.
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
			// Goes back using the command this panel was created with.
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

		btBack.setName("Back to Get Time Lock Report");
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
	 * Builds a read-only table from the client's LOCK.CFG, the inverse of the set-time-lock
	 * request: one line per day, the day number followed by one 8-character slot "HHMMHHMM" per
	 * time column ("********" when unset). Columns come from TimeLockDB; column 0 shows the day.
	 */
	private JComponent CreateTableData(String client) {
		TimeLockDB timeLockDB = new TimeLockDB(fileIO.getPathXML());
		String[] columnNames = timeLockDB.getColumnNames();
		// Column 0 is the day, so each remaining column is one 8-character slot; 5 columns give 4
		// slots, or 32 characters.
		int slots = columnNames.length - 1;

		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		ArrayList<String> lines = ReadFileCFG(client, "LOCK.CFG");
		if (lines != null) {
			for (String line : lines) {
				// The slots fill the end of the line; what comes before them is the day number. A
				// line too short to hold every slot is skipped.
				int start = line.length() - slots * 8;
				// With 4 slots, a line of 33 characters gives start 1 and day "1", and one of 34
				// gives day from 2 characters; anything shorter than 33 leaves no day and is
				// skipped.
				if (start < 1)
					continue;

				Object[] row = new Object[columnNames.length];
				// The day part is everything before the slots; DayDesc turns it into a name when
				// it is in range.
				row[0] = DayDesc(line.substring(0, start));
				for (int k = 0; k < slots; k++)
					row[k + 1] = StrToTime(line.substring(start + k * 8, start + k * 8 + 8));
				rows.add(row);
			}
		}

		Object[][] data = rows.toArray(new Object[rows.size()][]);

		CellIndependentTableModel cTableModel = new CellIndependentTableModel(data, columnNames);
		CellIndependentTable table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("TimeLockDB", columnNames.length);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoCreateColumnsFromModel(false);
		// The view is read-only, so no rows can be selected.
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
		for (String line : new String(fileData).split("\r\n|\r|\n")) {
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
		// The upper bound comes from the length of this array, not from a fixed number.
		String[] dayDesc = TAFFCommand.getDayDesc();
		try {
			// Surrounding spaces are trimmed before parsing; a non-numeric value lands in the
			// catch and is returned unchanged.
			int day = Integer.parseInt(number.trim());
			if (day >= 1 && day <= dayDesc.length)
				return dayDesc[day - 1];
		} catch (Exception e) {
		}
		return number;
	}

	/**
	 * "HHMMHHMM" as stored by the device becomes "HH:MM-HH:MM"; an unset slot ("********") or any
	 * other value becomes the blank " " used by the time tables.
	 */
	private String StrToTime(String value) {
		// Accepts exactly eight digits; "********" and any other length or character produce the
		// blank. Hours and minutes are not range-checked.
		if (value.matches("\\d{8}"))
			return StringUtil.subStrToTime(value);
		return " ";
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

			// Sending the command replaces the client file view, so the back button is hidden with
			// it.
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
			// Nothing is sent when the automatic connect fails.
			if (guiCenter.GenerateAutoConnect()) {
				SendCommand();
			}
		}
	};
}
