/*
 * Shows the holiday rows loaded from the file manager's XML path in a table and sends them to the
 * device as one request. The constructor builds the body once, and CreateDetails keeps resultPanel
 * and detailPanel so that SendCommand can swap the table for the panel that the gui center
 * returns. A button click goes through CommandAction, which checks the connection and that data
 * was loaded before calling SendCommand. AutoConnection reruns CommandAction after a successful
 * reconnect. GenerateDataRequest turns the loaded rows into a fixed 100-line payload.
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
import server.utility.gui.CellIndependentTableModel;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.borderUI.TableBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

public class SetHolidayPanel extends JPanel {
	/* Call Used Component */
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	/**
	 * The command name is passed unchanged to CallResultCommandPanel along with the payload.
	 */
	private String command = null;
	private JFrame frame = null;
	private JDialog dlgConfirm = null;
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	/* Used Global variables */
	private Object[][] data = null;
	/**
	 * The rows that CreateHolidayTable loads are kept in data because GenerateDataRequest and
	 * CommandAction read them later; a null data blocks sending with a warning.
	 */
	private HolidayDB holidayDB = null;

	public SetHolidayPanel(GuiCenter myGUI, FileIOManager fileIO, String commandName) {
		this.guiCenter = myGUI;
		this.fileIO = fileIO;
		this.command = commandName;
		this.frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		// The body is built only here, so the holiday rows are read once, when the panel is
		// created.
		add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		/* Local variables. */
		String menuTitle = LabelUtil.menuSetHoliday;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;
		/* create header panel. */
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner(
				"set-holiday.png",
				menuTitle,
				FontUtil.angsaBOLD14,
				menuDetail,
				FontUtil.serifNomal11), BorderLayout.CENTER);
		/* create detail panel. */
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);
		/* create body panel. */
		Border emptyBorder = new EmptyBorder(0,0,0,0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, 
				FontUtil.angsaBOLD12, emptyBorder, null, 10,
				"close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);
		return panelBody;
	}

	private JComponent CreateDetails() {
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		// Only this last assignment matters: detailPanel ends up as the table panel, and it is
		// kept in a field because SendCommand removes exactly this component from resultPanel.
		detailPanel = (JPanel) CreateHolidayTable();
		/* Add Result Panel */
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		return resultPanel;
	}

	private JComponent CreateButton() {
		/* Create Command Button */
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuSetHoliday, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuSetHoliday);
		// CommandAction is a field initializer, and these run before the constructor body, so it
		// is already set when the constructor calls CreateButton.
		btCommand.addActionListener(CommandAction);
		Component[] compArray = new Component[] { btCommand };
		guiCenter.RegisterMouseListener(compArray);
		/* Create Button Panel */
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		return panelButton;
	}

	private JComponent CreateHolidayTable() {
		// The holiday table is read from the XML path each time this runs; column 0 of each row is
		// the only value that GenerateDataRequest sends.
		holidayDB = new HolidayDB(fileIO.getPathXML());
		data = holidayDB.getData();
		String[] columnNames = holidayDB.getColumnNames();
		CellIndependentTableModel cTableModel = new CellIndependentTableModel(data, columnNames);
		CellIndependentTable table = new CellIndependentTable(cTableModel);
		table.initColumnSizes("HolidayDB", columnNames.length);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	    table.getTableHeader().setReorderingAllowed( false );  
	    // Turning off auto-creation stops the table from rebuilding its columns, and losing the
	    // sizes set by initColumnSizes, if the model's structure changes.
	    table.setAutoCreateColumnsFromModel(false);
		table.setRowSelectionAllowed(false);
		JScrollPane scrollTable = new JScrollPane(table,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
		        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollTable.setBorder(new TableBorder(new Insets(0,0,1,0)));
		/* Create panel */
		JPanel panelBody = new JPanel(new BorderLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(scrollTable, BorderLayout.CENTER);
		return panelBody;
	}

	private void SendCommand() {
		// Sending needs a selected TAFF; without one, only the warning dialog is shown and the
		// table stays in place.
		if (guiCenter.CheckSelectTAFF()) {
			/* Remove Old Result Panel */
			resultPanel.remove(detailPanel);
			/* Add New Result Panel */
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO,
					command, GenerateDataRequest());
			// After the first send, detailPanel refers to the returned result panel, so a second
			// send replaces that panel rather than the table.
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			// Revalidating resultPanel lays out the swapped child so the new panel appears in
			// place of the old one.
			resultPanel.invalidate();
			resultPanel.validate();
		} else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}

	/* ------- Global Command ------- */
	/* Builds 100 date lines; unused slots are filled with "********". */
	private byte[] GenerateDataRequest() {
		// The payload always has exactly 100 lines; for example, 3 holiday rows give 3 converted
		// dates followed by 97 lines of "********", each ended by LabelUtil.endline.
		String result = "";
		if(data != null) {
			for(int i = 0; i < 100; i++) {
				String tmp = "********";
				if(i < data.length) {
					// Only the first column of each row is converted, and rows beyond index 99 are
					// never reached, so they are left out of the request.
					tmp = StringUtil.subStrDateToDBase(data[i][0].toString());
				}
				result += tmp + LabelUtil.endline;
			}
		} else {
			for(int i = 0; i < 100; i++) {
				result += "********" + LabelUtil.endline;
			}
		}
		// String.getBytes() encodes with the platform default charset.
		return result.getBytes();
	}
	
	/* --------------- Listener --------------- */
	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The connection is checked before the data, so a disconnected panel asks to connect
			// even when no holidays were loaded.
			if (guiCenter.checkConnectionTAFF()) {
				if(data != null) { SendCommand(); }
				else { 
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_no_data, 
					LabelUtil.msg_err_no_data_holiday, 300, 50); 
				}
			} else {
				/* Check Connection */
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,
						LabelUtil.dlg_program_connect,
						LabelUtil.msg_confirm_program_connect,
						AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	ActionListener AutoConnection = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if(guiCenter.GenerateAutoConnect()) {
				// CommandAction is rerun rather than calling SendCommand directly, so the
				// null-data check is applied again after reconnecting.
				CommandAction.actionPerformed(e);
			}
		}
	};
}
