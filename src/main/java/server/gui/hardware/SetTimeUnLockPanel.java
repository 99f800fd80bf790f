/*
 * Shows a time-unlock table loaded from TimeUnLockDB and, when its button is pressed, turns the
 * rows into a text request that GuiCenter sends for the selected TAFF. The constructor builds the
 * layout once, and CreateTimeUnLockTable fills the data field that GenerateDataRequest reads
 * later. CommandAction checks the connection and that data is present, and then SendCommand swaps
 * the table for the result panel that GuiCenter returns. With no connection, a confirm dialog runs
 * AutoConnection, which retries the whole CommandAction after a successful auto-connect.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.data.TimeUnLockDB;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CellIndependentTable;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.gui.CellIndependentTableModel;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

public class SetTimeUnLockPanel extends JPanel {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private JFrame frame = null;
	private JDialog dlgConfirm = null;

	/**
	 * Must always be the component that sits in resultPanel's center, because SendCommand removes
	 * it by reference before adding the replacement.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;

	/**
	 * The array loaded by CreateTimeUnLockTable, passed to the table model and read row by row in
	 * GenerateDataRequest; null makes CommandAction show a no-data warning instead of sending.
	 */
	private Object[][] data = null;
	private TimeUnLockDB timeUnLockDB = null;

	public SetTimeUnLockPanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {

		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;

		frame = guiCenter.getFrame();

		this.setLayout(new BorderLayout());
		this.add(CreateBody(), BorderLayout.CENTER);

	}

	private JComponent CreateBody() {

		String menuTitle = LabelUtil.menuSetTimeUnLock;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("set-time-unlock.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);

		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);

		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder, null, 10, "close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);

		return (panelBody);
	}

	private JComponent CreateDetails() {

		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);

		// ==== Data Panel ====
		detailPanel = (JPanel) CreateTimeUnLockTable();

		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return (resultPanel);
	}

	private JComponent CreateButton() {

		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuSetTimeUnLock, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuSetTimeUnLock);
		btCommand.addActionListener(CommandAction);

		Component[] compArray = { btCommand };
		guiCenter.RegisterMouseListener(compArray);

		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);

		SpringUtilities.makeGridButton(buttonPanel, 1, 1,
				100, 5, 5,
				0, 10,
				15, 25, 165);

		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);

		return (panelButton);
	}

	// ==== TimeUnLock ====
	private JComponent CreateTimeUnLockTable() {

		// The database is opened at the XML path from fileIO each time the table is built, and its
		// column names size the table below.
		timeUnLockDB = new TimeUnLockDB(fileIO.getPathXML());
		data = timeUnLockDB.getData();
		String[] columnNames = timeUnLockDB.getColumnNames();

		CellIndependentTableModel cTableModel = new CellIndependentTableModel(data, columnNames);
		CellIndependentTable table = new CellIndependentTable(cTableModel);

		table.initColumnSizes("TimeUnLockDB", columnNames.length);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getTableHeader().setReorderingAllowed(false);
		// With auto-creation off, a model structure change does not rebuild the columns, so the
		// sizes set by initColumnSizes stay in place.
		table.setAutoCreateColumnsFromModel(false);
		table.setRowSelectionAllowed(false);

		JScrollPane scrollTable = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0, 0, 1, 0)));

		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(scrollTable, BorderLayout.CENTER);

		return (panelBody);
	}

	// ==== SendCommand ====
	private void SendCommand() {

		if (guiCenter.CheckSelectTAFF()) {

			// The table is replaced in place by the command's result panel, and invalidate plus
			// validate lay resultPanel out again so the new child appears.
			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command, GenerateDataRequest());
			resultPanel.add(detailPanel, BorderLayout.CENTER);

			resultPanel.invalidate();
			resultPanel.validate();

		} else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}

	}

	/**
	 * Builds one line per data row as day code, then the converted times of columns 1 to 5, then
	 * LabelUtil.endline; column 0 is skipped and columns 6 and 7 only select the day code. Cells
	 * in columns 1 to 7 must be non-null, because toString is called on them.
	 */
	private byte[] GenerateDataRequest() {

		String result = "";

		if (data != null) {

			for (int i = 0; i < data.length; i++) {

				String tmp = "";
				int day = 0;
				String dayType = "";
				String merge1 = "";
				String merge2 = "";

				for (int j = 0; j < data[i].length; j++) {

					String time = "";
					if ((j >= 1) && (j <= 5)) {

						time = data[i][j].toString();
						tmp += StringUtil.subTimeToStr(time);

					} else if (j == 6) {
						merge1 = data[i][j].toString();
					} else if (j == 7) {
						merge2 = data[i][j].toString();
					}
				}

				// ==== Convert value to Char ====
				day = i + 1;
				dayType = Integer.toString(day);
				// merge1 wins over merge2 when both are "1". For example, row 2 with only merge2
				// set gives MergeGroup("2", 3), which returns "c"; with neither flag set it stays
				// "3".
				if (merge1.equals("1")) {
					dayType = MergeGroup("1", day);
				} else if (merge2.equals("1")) {
					dayType = MergeGroup("2", day);
				}

				result += dayType + tmp + LabelUtil.endline;
			}

		} else {

			// Without data, eight lines numbered 1 to 8 are built, each holding five copies of
			// padStr("", 8, '*', true), because j = 0 adds nothing.
			for (int i = 0; i < 8; i++) {

				String tmp = "";
				for (int j = 0; j < 6; j++) {

					// ==== set default ====
					if (j != 0) {
						tmp += StringUtil.padStr("", 8, '*', true);
					}
				}
				result += Integer.toString(i + 1) + tmp + LabelUtil.endline;
			}
		}

		// getBytes uses the platform default charset.
		return (result.getBytes());
	}

	/**
	 * Maps days 1 to 7 to the letters A to G and gives any other day as its decimal string. Group
	 * "1" upper-cases the result and group "2" lower-cases it, so MergeGroup("2", 5) returns "e"
	 * and MergeGroup("1", 9) returns "9".
	 */
	public synchronized String MergeGroup(String groupType, int dayType) {

		String result = "";

		switch (dayType) {
		case 1:
			result = "A";
			break;
		case 2:
			result = "B";
			break;
		case 3:
			result = "C";
			break;
		case 4:
			result = "D";
			break;
		case 5:
			result = "E";
			break;
		case 6:
			result = "F";
			break;
		case 7:
			result = "G";
			break;
		default:
			result = Integer.toString(dayType);
			break;
		}

		if (groupType.equals("1")) {
			result = result.toUpperCase();
		} else if (groupType.equals("2")) {
			result = result.toLowerCase();
		}

		return (result);
	}

	// ==== UI Action ====
	ActionListener CommandAction = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {

			if (guiCenter.checkConnectionTAFF()) {
				if (data != null) {
					SendCommand();
				} else {
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_no_data, LabelUtil.msg_err_no_data_unlock, 300, 50);
				}
			} else {
				// The dialog is kept in a field so that AutoConnection can hide and dispose it
				// when the user confirms.
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect,
						LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	ActionListener AutoConnection = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if (guiCenter.GenerateAutoConnect()) {
				// This re-enters CommandAction, so both the connection check and the data check
				// run again after the auto-connect.
				CommandAction.actionPerformed(e);
			}
		}
	};

}
