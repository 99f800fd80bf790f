/*
 * Builds the Get Holiday screen. It is a closable panel with a title row, a hidden Back button, a
 * centre area and a command button at the bottom. The constructor used decides what the centre
 * shows, through the client and table fields: a supplied table, a holiday table built from a
 * client's file, or the result panel guiCenter returns for the command. Pressing the command
 * button first checks the connection and offers an auto-connect dialog if it is down. It then
 * swaps the centre for a fresh command result and hides Back, while Back hands the command back to
 * guiCenter.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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

import server.data.HolidayDB;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.Accessory;
import server.utility.gui.CellIndependentTableModel;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

public class GetHolidayPanel extends JPanel {
	/**
	 * Plain form: client and table stay null, so the centre shows the result of running the
	 * command through guiCenter.
	 */
	public GetHolidayPanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	/**
	 * Client form: the centre shows the holiday table built from this client's file, and the Back
	 * button is made visible.
	 */
	public GetHolidayPanel(GuiCenter guiCenter, FileIOManager fileIO, String command, String client) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;

		this.client = client;

		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	/**
	 * Table form: the given table is shown in a scroll pane as it is, and Back stays hidden.
	 */
	public GetHolidayPanel(GuiCenter guiCenter, FileIOManager fileIO, String command, JTable table) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;

		this.table = table;

		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuGetHoliday;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		JPanel panelT = new JPanel(new BorderLayout());
		panelT.add(new PanelTitleInner("get-holiday.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		// CreateButtonBack must run before CreateDetails below, because the client branch of
		// CreateDetails calls setVisible on btBack, which is null until CreateButtonBack assigns
		// it.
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

		// A supplied table takes priority over client, and guiCenter is asked for a command result
		// only when both are null.
		if (table != null) {
			detailPanel = (JPanel) CreateTablePanel(table);
		} else {
			if (client != null) {
				detailPanel = (JPanel) CreateTablePanel((JTable) CreateTableData(client));
				btBack.setVisible(true);
			} else
				detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command);
		}

		// resultPanel is the lasting container and SendCommand swaps only detailPanel inside it,
		// so the shadow border and white background survive each refresh.
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return resultPanel;
	}

	private JComponent CreateButton() {
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuGetHoliday, FontUtil.angsaNormal11);

		btCommand.setName(LabelUtil.menuGetHoliday);
		// CommandAction is an instance field whose initializer runs before the constructor body,
		// so it is already set when the constructor reaches this call.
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

	// for get holiday of staff.
	private String client = null;
	private JTable table = null;

	/**
	 * Returns to the command view by handing the same command back to guiCenter and clearing the
	 * text its mouse listener shows.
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
	 * Back is created hidden; only the client branch of CreateDetails shows it, and SendCommand
	 * hides it again.
	 */
	private JComponent CreateButtonBack() {
		Border emp = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border outlineEmp = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();

		btBack = accessor.createButton(LabelUtil.bt_back, "", new BackAction(), null, true, StringUtil.createImageIcon(getClass(), "go-back.png", true), StringUtil.createImageIcon(getClass(), "go-back.png", true), "", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, emp, outlineEmp, -3, false);

		btBack.setName("Back to Get Holiday File Report");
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
	 * Builds a read-only-style table whose columns come from HolidayDB and whose rows are read
	 * from the client's holiday file. Column 2 of each file row is overwritten with the value from
	 * the group data whose key matches the row's column 1. If either array is null, no rows are
	 * rewritten.
	 */
	private JComponent CreateTableData(String client) {

		HolidayDB holidayDB = new HolidayDB(this.fileIO.getPathXML());
		String[] columnNames = holidayDB.getColumnNamesSet();
		Object[][] data = null;
		Object[][] data_Group = holidayDB.getData();
		if (client != null) {
			data = this.fileIO.readHolidayFile(client);
			if (data != null && data_Group != null) {
				// Each row of the file is compared with every group row, matching on the group
				// key, so the row counts and orders of the two need not agree.
				for (int i = 0; i < data.length; i++) {
					for (int j = 0; j < data_Group.length; j++) {
						String tmp = data_Group[j][0].toString();
						// Example: a file row with column 1 "A" and a group row {"A", "X"} gets
						// "X" in column 2. The break keeps the first matching group row, and a row
						// with no match keeps its own column 2 value.
						if (data[i][1].equals(tmp)) {
							data[i][2] = data_Group[j][1];
							break;
						}
					}
				}
			}
		}

		CellIndependentTableModel cTableModel = new CellIndependentTableModel(data, columnNames);
		CellIndependentTable table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("Holiday_Get", columnNames.length);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getTableHeader().setReorderingAllowed(false);
		// With automatic column creation off, a later change to the model's structure does not
		// rebuild the columns, so the widths set by initColumnSizes are kept.
		table.setAutoCreateColumnsFromModel(false);
		table.setRowSelectionAllowed(false);

		return table;
	}

	/**
	 * Runs only when guiCenter reports a TAFF as selected; otherwise it just shows the selection
	 * warning and leaves the display unchanged.
	 */
	private void SendCommand() {
		if (guiCenter.CheckSelectTAFF()) {
			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command);
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			// invalidate followed by validate lays the container out again so the new child
			// appears; without it the swapped-in panel may not show until the next resize.
			resultPanel.invalidate();
			resultPanel.validate();

			btBack.setVisible(false);
		} else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}

	/**
	 * When the connection check fails, a confirm dialog is shown and the command is sent later by
	 * AutoConnection, if at all.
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
			// The dialog is closed before connecting. If GenerateAutoConnect returns false,
			// nothing is sent and no further message is shown here.
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if (guiCenter.GenerateAutoConnect()) {
				SendCommand();
			}
		}
	};
}
