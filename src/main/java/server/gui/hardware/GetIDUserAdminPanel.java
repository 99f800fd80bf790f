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

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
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
 * Panel for the get-user-admin-IDs command (88). Depending on the constructor used, the body shows
 * a caller-supplied result table, the admin IDs read back from one client's ListAdmin.txt (the
 * "87" view, from which a selected ID can be deleted on that one device), or the generic command
 * result panel.
 */
public class GetIDUserAdminPanel extends JPanel {
	/**
	 * With neither a client nor a table, CreateDetails falls through to the list command result
	 * from GuiCenter.
	 */
	public GetIDUserAdminPanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	public GetIDUserAdminPanel(GuiCenter guiCenter, FileIOManager fileIO, String command, String client) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;

		this.client = client;

		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	public GetIDUserAdminPanel(GuiCenter guiCenter, FileIOManager fileIO, String command, JTable table) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;

		this.table = table;

		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuGetIDUserAdmin;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		JPanel panelT = new JPanel(new BorderLayout());
		panelT.add(new PanelTitleInner("user-get.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		// The back button is built here, before CreateDetails runs, because the client view makes
		// it visible from inside CreateDetails.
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
				tableAdmin = (JTable) CreateTableData(client);
				detailPanel = (JPanel) CreateTablePanel(tableAdmin);
				// btBack is already built here because CreateBody adds the title row
				// (CreateButtonBack) before calling CreateDetails; reordering those calls would
				// make this line throw NullPointerException.
				btBack.setVisible(true);
			} else
				detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, listCommand);
		}

		// resultPanel is the stable container; SendCommand later swaps detailPanel inside it, so
		// it must keep a BorderLayout with the detail in CENTER.
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return resultPanel;
	}

	/**
	 * Builds the command button and the delete button; both are registered with GuiCenter's mouse
	 * listener.
	 */
	private JComponent CreateButton() {
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuGetIDUserAdmin, FontUtil.angsaNormal11);

		btCommand.setName(LabelUtil.menuGetIDUserAdmin);
		btCommand.addActionListener(CommandAction);

		// The delete button acts on the one device of the client view, so it is shown only there.
		btDelete = new ButtonCenter(deleteLabel, FontUtil.angsaNormal11);
		btDelete.setName(deleteLabel);
		btDelete.addActionListener(DeleteCommandAction);
		btDelete.setVisible(client != null && table == null);

		Component[] compArray = { btCommand, btDelete };
		guiCenter.RegisterMouseListener(compArray);

		JPanel bt = new JPanel(new SpringLayout());
		bt.add(btDelete);
		bt.add(btCommand);

		// Lays out one row of two cells; btDelete is added first, so it sits to the left of the
		// command button.
		SpringUtilities.makeGridButton(bt, 1, 2, 100, 5, 5, 0, 10, 15, 25, 165);

		JPanel pt = new JPanel(new BorderLayout());
		pt.add(bt, BorderLayout.EAST);
		return pt;
	}

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;

	private JFrame frame = null;
	private JDialog dlgConfirm = null;
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private JButton btBack = null;
	private ButtonCenter btDelete = null;

	// for the admin IDs read from one client.
	private String client = null;
	private JTable table = null;
	/**
	 * Set only in the client view and null otherwise, which is why DeleteCommandAction tests it
	 * for null before reading the selection.
	 */
	private JTable tableAdmin = null;

	/**
	 * The panel is also built for "87", the client view of the list; the list itself is always
	 * read with 88, and a selected ID is deleted with 87 on the client's device.
	 */
	private final String listCommand = "88";
	/**
	 * Only the delete request is sent with this command; the list view and the back action always
	 * use listCommand.
	 */
	private final String deleteCommand = "87";
	/**
	 * Used both as the button text and as the component name seen by the registered mouse
	 * listener.
	 */
	private final String deleteLabel = "Delete ID User Admin";
	/**
	 * True while the connect confirmation belongs to the delete button, so AutoConnection deletes
	 * instead of reading the list.
	 */
	private boolean isDelete = false;

	/**
	 * Returns to the command table view for this command and clears the text shown by the
	 * registered mouse listeners.
	 */
	class BackAction extends AbstractAction {
		protected BackAction() {
			super("BackAction");
		}

		public void actionPerformed(ActionEvent e) {
			// GuiCenter keeps saved result tables under the list command only.
			guiCenter.GenerateTableCommand(listCommand);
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

		btBack.setName("Back to Get User Admin IDs Report");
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
	 * Builds the table of the admin IDs in the client's ListAdmin.txt: one ID per line (IDs
	 * separated by commas are split as well), shown with a running number. One row can be
	 * selected for the delete button.
	 */
	private JComponent CreateTableData(String client) {
		String[] columnNames = { "No.", "ID" };

		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		// A missing or unreadable file gives null, and the loop is skipped, leaving a table with
		// headers and no rows.
		ArrayList<String> lines = ReadFileCFG(client, "ListAdmin.txt");
		if (lines != null) {
			for (String line : lines) {
				// A line "12,,34" gives rows ("1", "12") and ("2", "34"); the running number comes
				// from the rows already added, so skipped blanks leave no gaps.
				for (String id : line.split(",")) {
					if (id.trim().length() > 0)
						rows.add(new Object[] { Integer.toString(rows.size() + 1), id.trim() });
				}
			}
		}

		// With no IDs this is a zero-row array, which the table model still accepts.
		Object[][] data = rows.toArray(new Object[rows.size()][]);

		CellIndependentTableModel cTableModel = new CellIndependentTableModel(data, columnNames);
		CellIndependentTable table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("IDUserAdmin", columnNames.length);
		// That layout sets no widths of its own.
		table.getColumnModel().getColumn(0).setPreferredWidth(50);
		table.getColumnModel().getColumn(1).setPreferredWidth(300);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getTableHeader().setReorderingAllowed(false);
		// Keeps the widths set above if the model's columns are later rebuilt.
		table.setAutoCreateColumnsFromModel(false);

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
		// Decodes with the platform default charset and accepts CRLF, CR or LF endings;
		// "a\r\n\r\nb" yields "a" and "b" once the empty line is dropped.
		for (String line : new String(fileData).split("\r\n|\r|\n")) {
			// Only trailing whitespace is removed; leading spaces stay on the line.
			line = line.replaceAll("\\s+$", "");
			if (line.length() > 0)
				lines.add(line);
		}
		return lines;
	}

	/**
	 * Requires a selected device; otherwise only a warning is shown. On success the detail view is
	 * replaced in place and the back button hidden.
	 */
	private void SendCommand() {
		if (guiCenter.CheckSelectTAFF()) {
			resultPanel.remove(detailPanel);
			// The list result replaces whatever view was showing, the client's ID table included,
			// so the client-only buttons are hidden below.
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, listCommand);
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			// invalidate then validate relays out the swapped child immediately, since remove/add
			// alone does not trigger layout.
			resultPanel.invalidate();
			resultPanel.validate();

			btBack.setVisible(false);
			// Delete acts on a row of the client table, which is no longer on screen.
			btDelete.setVisible(false);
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
			// Clears a flag that a delete flow may have left set, so a later connect confirmation
			// reads the list instead of deleting.
			isDelete = false;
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
			if (guiCenter.GenerateAutoConnect()) {
				if (isDelete)
					SendDeleteCommand();
				else
					SendCommand();
			}
		}
	};

	/**
	 * Deletes the selected admin ID on the client's device: command 87 with the request "0"
	 * (delete) followed by the ID, the per-ID form of the set-user-admin request, sent to that one
	 * device. The result replaces the ID table; the back button stays.
	 */
	private void SendDeleteCommand() {
		// The selection is read again here because a connect dialog may have run since the delete
		// was confirmed; with no row selected, nothing is sent.
		int row = tableAdmin.getSelectedRow();
		if (row < 0)
			return;
		// Column 1 holds the ID; column 0 is only the running number.
		String id = tableAdmin.getValueAt(row, 1).toString().trim();

		resultPanel.remove(detailPanel);
		// For ID "1234" the request bytes are those of "01234", encoded with the platform default
		// charset and sent only to this client.
		detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, deleteCommand, ("0" + id).getBytes(), client);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		resultPanel.invalidate();
		resultPanel.validate();

		// tableAdmin still refers to the replaced table, so hiding the button stops the same
		// selection from being deleted again.
		btDelete.setVisible(false);
	}

	/**
	 * Needs one selected ID, then a delete confirmation; a missing connection is asked for as
	 * with the list command.
	 */
	ActionListener DeleteCommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Checks for null as well as an empty selection, so the warning appears rather than an
			// exception.
			if (tableAdmin == null || tableAdmin.getSelectedRow() < 0) {
				Dialogbox.createDialogWarningY(frame, LabelUtil.dlg_warning_delete_id_table, LabelUtil.msg_err_delete_ID_table, 290, 50);
			} else {
				// The same dlgConfirm field is later reused for the connect dialog, so each
				// listener closes whichever dialog opened it.
				dlgConfirm = Dialogbox.createDialogDeleteConfirm(frame, LabelUtil.dlg_confirm_delete_data, LabelUtil.msg_confirm_del, DeleteConfirmed, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	ActionListener DeleteConfirmed = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			// Set before the connection check so that, if a connect dialog follows, AutoConnection
			// sends the delete rather than the list.
			isDelete = true;
			if (guiCenter.checkConnectionTAFF())
				SendDeleteCommand();
			else {
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};
}
