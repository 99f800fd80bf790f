package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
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
import javax.swing.table.TableColumn;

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
import server.utility.gui.JCheckboxCellEditor;
import server.utility.gui.JCheckboxCellRenderExtends;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

/**
 * Panel for deleting videos from a device. The list command (12) asks the selected devices for
 * their video names; a successful result links to the client view ("D2"), which shows the names
 * read back from that client's ListVideo.txt with a check box each. The checked videos are then
 * deleted on that one device with "D2". Depending on the constructor used, the body shows a
 * caller-supplied result table, the client view, or the generic command result panel.
 */
public class DeleteVideoPanel extends JPanel {
	public DeleteVideoPanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	/**
	 * In the client view, the names come from that client's list file, and Back and Delete are
	 * shown.
	 */
	public DeleteVideoPanel(GuiCenter guiCenter, FileIOManager fileIO, String command, String client) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;

		this.client = client;

		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	/**
	 * Shows the given table as it is; neither Back nor Delete is shown.
	 */
	public DeleteVideoPanel(GuiCenter guiCenter, FileIOManager fileIO, String command, JTable table) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;

		this.table = table;

		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuDelVideo;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		JPanel panelT = new JPanel(new BorderLayout());
		panelT.add(new PanelTitleInner("image-delete.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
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
		// result of the list command.
		if (table != null) {
			detailPanel = (JPanel) CreateTablePanel(table);
		} else {
			if (client != null) {
				// tableList is kept so that the delete action can read the check boxes later.
				tableList = (JTable) CreateTableData(client);
				detailPanel = (JPanel) CreateTablePanel(tableList);
				// btBack exists already: CreateBody builds the title row before CreateDetails.
				btBack.setVisible(true);
			} else
				detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, listCommand);
		}

		// resultPanel stays in the layout for the panel's whole life, and later views are swapped
		// in and out of it as detailPanel. detailPanel must therefore always be the child it
		// holds, or the next remove would miss it.
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return resultPanel;
	}

	private JComponent CreateButton() {
		ButtonCenter btCommand = new ButtonCenter(listLabel, FontUtil.angsaNormal11);

		btCommand.setName(listLabel);
		btCommand.addActionListener(CommandAction);

		// The delete button acts on the one device of the client view, so it is shown only there.
		btDelete = new ButtonCenter(LabelUtil.menuDelVideo, FontUtil.angsaNormal11);
		btDelete.setName(LabelUtil.menuDelVideo);
		btDelete.addActionListener(DeleteCommandAction);
		btDelete.setVisible(client != null && table == null);

		Component[] compArray = { btCommand, btDelete };
		guiCenter.RegisterMouseListener(compArray);

		JPanel bt = new JPanel(new SpringLayout());
		bt.add(btDelete);
		bt.add(btCommand);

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

	// for the video list of one client.
	private String client = null;
	private JTable table = null;
	private JTable tableList = null;

	/**
	 * The panel is also built for "D2", the client view of the list; the list itself is always
	 * read with 12 and the checked videos are deleted with "D2" on the client's device.
	 */
	private final String listCommand = "12";
	private final String deleteCommand = "D2";
	private final String listFile = "ListVideo.txt";
	private final String listLabel = "Get Video List";
	/**
	 * True while the connect confirmation belongs to the delete button, so AutoConnection deletes
	 * instead of reading the list.
	 */
	private boolean isDelete = false;

	/**
	 * Returns to the saved result table of the list command and clears the text shown by the
	 * registered mouse listeners.
	 */
	class BackAction extends AbstractAction {
		protected BackAction() {
			super("BackAction");
		}

		public void actionPerformed(ActionEvent e) {
			// GuiCenter has no table view for "D2"; the saved table belongs to the list command.
			guiCenter.GenerateTableCommand(listCommand);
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

		btBack.setName("Back to Video List Report");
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
	 * The table of the names in the client's list file, one per line, each with a check box
	 * (column 0, the only editable one) and a running number.
	 */
	private JComponent CreateTableData(String client) {
		String[] columnNames = { "", "No.", "File Name" };

		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		ArrayList<String> names = ReadListFile(client, listFile);
		if (names != null) {
			// Numbers run from 1 in file order and are stored as text, e.g. the third name gets
			// "3". A missing file leaves the table with no rows.
			for (String name : names)
				rows.add(new Object[] { Boolean.FALSE, Integer.toString(rows.size() + 1), name });
		}

		Object[][] data = rows.toArray(new Object[rows.size()][]);

		CellIndependentTableModel cTableModel = new CellIndependentTableModel(data, columnNames, new int[] { 0 });
		CellIndependentTable table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("Video", columnNames.length);
		// That layout sets no widths and makes every column read-only, so the check-box column
		// gets its editor and renderer here.
		TableColumn column = table.getColumnModel().getColumn(0);
		column.setCellEditor(new JCheckboxCellEditor());
		column.setCellRenderer(new JCheckboxCellRenderExtends());
		column.setPreferredWidth(25);
		column.setMaxWidth(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
		table.getColumnModel().getColumn(2).setPreferredWidth(400);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.getTableHeader().setReorderingAllowed(false);
		// This is kept off so that a model structure change cannot rebuild the columns and drop
		// the check-box editor, renderer and widths set above.
		table.setAutoCreateColumnsFromModel(false);

		return table;
	}

	/**
	 * The names in a list file that the list command stored in the client's data folder: one per
	 * line, trailing blanks cut, empty lines dropped. null when the file is missing or unreadable.
	 */
	private ArrayList<String> ReadListFile(String client, String fileName) {
		byte[] fileData = FileUtility.readFileToByte(FileUtility.checkBackSlash(fileIO.getPathDATA() + client) + fileName);
		if (fileData == null)
			return null;

		String text = null;
		try {
			// The delete payload is encoded with the same charset, so names go back as the bytes
			// they were read as. The default charset is only the fallback when that charset name
			// is unsupported.
			text = new String(fileData, LabelUtil.fontThaiByte);
		} catch (UnsupportedEncodingException e) {
			text = new String(fileData);
		}

		ArrayList<String> names = new ArrayList<String>();
		// "\r\n" is tried first so that a CRLF counts as one break; any empty piece is dropped
		// below anyway.
		for (String line : text.split("\r\n|\r|\n")) {
			line = line.replaceAll("\\s+$", "");
			// trim also cuts leading blanks, e.g. "  a.mp4 " is stored as "a.mp4".
			if (line.trim().length() > 0)
				names.add(line.trim());
		}
		return names;
	}

	/**
	 * The checked names, one per line (CRLF between them); "" when none is checked.
	 */
	private String GenerateDataRequest() {
		StringBuilder names = new StringBuilder();
		if (tableList != null) {
			for (int i = 0; i < tableList.getRowCount(); i++) {
				// The model is read, so a click counts only once the editor has stopped. Anything
				// but a Boolean true, null included, counts as unchecked.
				Object check = tableList.getModel().getValueAt(i, 0);
				if (check instanceof Boolean && ((Boolean) check).booleanValue()) {
					// The separator goes only between names, so a single checked name is sent with
					// no line break.
					if (names.length() > 0)
						names.append(LabelUtil.endline);
					names.append(tableList.getModel().getValueAt(i, 2).toString());
				}
			}
		}
		return names.toString();
	}

	/**
	 * Requires a selected device; otherwise only a warning is shown. On success the detail view is
	 * replaced in place and the client-view buttons hidden.
	 */
	private void SendCommand() {
		if (guiCenter.CheckSelectTAFF()) {
			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, listCommand);
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			// The new child is not laid out until the container is validated.
			resultPanel.invalidate();
			resultPanel.validate();

			// The view now holds the list result, so the buttons of the one-client view go.
			btBack.setVisible(false);
			btDelete.setVisible(false);
		} else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}

	/**
	 * Deletes the checked videos on the client's device: "D2" with the names as payload, sent to
	 * that one device. The result replaces the list; the back button stays.
	 */
	private void SendDeleteCommand() {
		// The table editor may still hold a click; it is stopped so the request and the view agree.
		if (tableList.isEditing())
			tableList.getCellEditor().stopCellEditing();

		String dataRequest = GenerateDataRequest();
		// With no name checked, nothing is sent and the list stays, since the old view is only
		// removed below.
		if (dataRequest.length() == 0)
			return;

		resultPanel.remove(detailPanel);
		byte[] payload = null;
		try {
			payload = dataRequest.getBytes(LabelUtil.fontThaiByte);
		} catch (UnsupportedEncodingException e) {
			payload = dataRequest.getBytes();
		}
		detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, deleteCommand, payload, client);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		resultPanel.invalidate();
		resultPanel.validate();

		// Back stays visible so the list result can be reached again; Delete goes because the
		// checked list is no longer shown.
		btDelete.setVisible(false);
	}

	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// This is reset so that a connection made through AutoConnection reads the list, even
			// after an earlier delete.
			isDelete = false;
			if (guiCenter.checkConnectionTAFF())
				SendCommand();
			else {
				// dlgConfirm is shared by both confirmations; AutoConnection closes whichever one
				// it holds.
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	ActionListener AutoConnection = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			// If the automatic connection fails, nothing is sent and the view is unchanged.
			if (guiCenter.GenerateAutoConnect()) {
				if (isDelete)
					SendDeleteCommand();
				else
					SendCommand();
			}
		}
	};

	/**
	 * Needs at least one checked video, then a delete confirmation; a missing connection is asked
	 * for as with the list command.
	 */
	ActionListener DeleteCommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// tableList exists only in the client view, the one view that shows this button.
			if (tableList != null && tableList.isEditing())
				tableList.getCellEditor().stopCellEditing();
			if (GenerateDataRequest().length() == 0) {
				Dialogbox.createDialogWarning(frame, LabelUtil.menuDelVideo, LabelUtil.msg_err_select_video, 300, 50);
			} else {
				dlgConfirm = Dialogbox.createDialogDeleteConfirm(frame, LabelUtil.dlg_confirm_delete_data, LabelUtil.msg_confirm_del, DeleteConfirmed, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	ActionListener DeleteConfirmed = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The delete confirmation is closed first, because dlgConfirm may be reused for the
			// connect confirmation below.
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			// This is set before the connection check so that AutoConnection takes the delete
			// path.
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
