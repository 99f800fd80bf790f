package server.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.FileIOManager;
import server.gui.dialogbox.DialogAbout;
import server.gui.dialogbox.DialogChangePassword;
import server.gui.dialogbox.DialogGetTransactionMTT;
import server.gui.utility.Dialogbox;
import server.mastertime.AutoGetTransactionAPI;
import server.obj.ServerConfigInfo;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utillty.util.DatetimeUtil;

/**
 * The main window: fills the frame built by GuiCenter with the menu bar, the body panel and the
 * status bar, and offers every job of the program as a menu item. It is built before
 * GuiCenter.ini(), so nothing here may open a body panel until ini() has made the views.
 */
public class MainGUI {

	private GuiCenter guiCenter = null;
	private JFrame frame = null;
	private boolean isMaximize = false;
	private DialogGetTransactionMTT dlgGetTransMTT = null;
	/** Every menu item, for the status-bar names. */
	private ArrayList<Component> itemList = new ArrayList<Component>();
	private Logger log = null;

	/** Codes whose panel asks for a password (GuiCenter.GenerateCommand passes getPwd()). */
	private static final String[] PROTECTED_CMD = { "23", "78", "79", "37", "261", "421", "87", "D0", "D1" };

	/*
	 * TAFF device items, one sub-menu per table: {label, command, "A" advanced / "B" basic,
	 * "T" location and TAFF selector / "O" TAFF list only}. The card commands use the list-only
	 * selector, whose table keeps a single reader checked for the card codes.
	 */
	private String[][] menuIDTable = {
			{ LabelUtil.menuGetIDTable, "45", "B", "T" },
			{ LabelUtil.menuGetIDTableNoTemplate, "81", "B", "T" },
			{ LabelUtil.menuGetNumIDTable, "75", "B", "T" },
			{ LabelUtil.menuUploadIDTable, "47", "B", "T" },
			{ LabelUtil.menuUploadIDTablePart, "A0", "B", "T" },
			{ LabelUtil.menuDownloadIDTable, "48", "B", "T" },
			{ LabelUtil.menuDownloadIDTablePart, "A1", "B", "T" },
			{ LabelUtil.menuDeleteIDTable, "79", "B", "T" },
			{ LabelUtil.menuClearIDTable, "78", "A", "T" },
			{ LabelUtil.menuSetIDUserAdmin, "87", "A", "T" },
			{ LabelUtil.menuGetIDUserAdmin, "88", "A", "T" } };

	private String[][] menuTemplate = {
			{ LabelUtil.menuGetIDTemplate, "21", "A", "T" },
			{ LabelUtil.menuGetIDTableTemplate, "40", "A", "T" },
			{ LabelUtil.menuGetNumIDTemplate, "22", "A", "T" },
			{ LabelUtil.menuClearIDTemplate, "23", "A", "T" } };

	private String[][] menuTransaction = {
			{ LabelUtil.menuDownloadTrans, "56", "B", "T" },
			{ LabelUtil.menuDumpTrans, "57", "A", "T" },
			{ LabelUtil.menuDumpTransByDateTime, "69", "A", "T" },
			{ LabelUtil.menuConvertDump, "Convert_DUM", "A", "T" },
			{ LabelUtil.menuFindDump, "Find_DUM", "A", "T" } };

	private String[][] menuCard = {
			{ LabelUtil.menuCardReadHead, "27", "B", "O" },
			{ LabelUtil.menuCardReadHeadRW, "43", "A", "O" },
			{ LabelUtil.menuCardReadTrans, "28", "A", "O" },
			{ LabelUtil.menuCardReadType, "29", "A", "O" },
			{ LabelUtil.menuCardReadSerial, "86", "B", "O" },
			{ LabelUtil.menuCardClear, "260", "A", "O" },
			{ LabelUtil.menuCardClearSG, "420", "A", "O" },
			{ LabelUtil.menuCardWriteMaster, "261", "A", "O" },
			{ LabelUtil.menuCardWriteMasterSG, "421", "A", "O" } };

	private String[][] menuDateTime = {
			{ LabelUtil.menuSetDateTime, "70", "B", "T" },
			{ LabelUtil.menuGetDateTime, "71", "B", "T" } };

	private String[][] menuTimeTable = {
			{ LabelUtil.menuGetTimeZone, "52", "B", "T" },
			{ LabelUtil.menuSetTimeZone, "32", "B", "T" },
			{ LabelUtil.menuSetTimeZoneTA, "320", "B", "T" },
			{ LabelUtil.menuGetTimeUnLock, "53", "B", "T" },
			{ LabelUtil.menuSetTimeUnLock, "33", "B", "T" },
			{ LabelUtil.menuGetTimeLock, "55", "A", "T" },
			{ LabelUtil.menuSetTimeLock, "35", "A", "T" },
			{ LabelUtil.menuGetTimeOnOut4, "59", "A", "T" },
			{ LabelUtil.menuSetTimeOnOut4, "39", "A", "T" },
			{ LabelUtil.menuGetHoliday, "54", "B", "T" },
			{ LabelUtil.menuSetHoliday, "34", "B", "T" } };

	private String[][] menuEvent = {
			{ LabelUtil.menuGetEvent, "51", "A", "T" },
			{ LabelUtil.menuSetEvent, "31", "A", "T" },
			{ LabelUtil.menuGetWorkCode, "92", "A", "T" },
			{ LabelUtil.menuSetWorkCode, "93", "A", "T" } };

	private String[][] menuReader = {
			{ LabelUtil.menuGetInfo, "76", "B", "T" },
			{ LabelUtil.menuGetNetwork, "77", "B", "T" },
			{ LabelUtil.menuGetTypeCRU, "24", "A", "T" },
			{ LabelUtil.menuGetReaderID, "73", "A", "T" },
			{ LabelUtil.menuSetReaderID, "72", "A", "T" },
			{ LabelUtil.menuTaffConfig, "TAFFConfig", "A", "T" },
			{ LabelUtil.menuTaffConfig2, "TAFFConfig2", "A", "T" },
			{ LabelUtil.menuUpdateFirmware, "37", "A", "T" },
			{ LabelUtil.menuDownloadLogFile, "58", "A", "T" } };

	private String[][] menuPicture = {
			{ LabelUtil.menuUploadEmpPic, "63", "B", "T" },
			{ LabelUtil.menuDownloadEmpPic, "11", "B", "T" },
			{ LabelUtil.menuDeleteEmpPic, "D1", "A", "T" },
			{ LabelUtil.menuDownloadCapturePic, "10", "A", "T" },
			{ LabelUtil.menuDeleteCapturePic, "D0", "A", "T" },
			{ LabelUtil.menuSetPicture, "62", "A", "T" },
			{ LabelUtil.menuDelPicture, "620", "A", "T" } };

	private String[][] menuMedia = {
			{ LabelUtil.menuSetVideo, "64", "A", "T" },
			{ LabelUtil.menuDelVideo, "12", "A", "T" },
			{ LabelUtil.menuSetPicSlide, "65", "A", "T" },
			{ LabelUtil.menuDelPicSlide, "13", "A", "T" },
			{ LabelUtil.menuSetSound, "66", "A", "T" } };

	/** Face device items: {label, command, "A"/"B", "T" face selector with location / "O" face list only}. */
	private String[][] menuFace = {
			{ LabelUtil.menuGetInfo, "501", "B", "T" },
			{ LabelUtil.menuFace_ReadEmployee, "505", "B", "O" },
			{ LabelUtil.menuFace_WriteEmployee, "503", "B", "T" } };

	/** Offline data tools: {label, command, "A"/"B"}. */
	private String[][] menuDataTools = {
			{ LabelUtil.menuConvertTAFF, "Convert_TAF", "B" },
			{ LabelUtil.menuConvertUSB, "Convert_USB", "B" },
			{ LabelUtil.menuFindTAFF, "Find_TAF", "B" },
			{ LabelUtil.menuFindUSB, "Find_USB", "B" },
			{ LabelUtil.menuManageExportIDs, "IDs_ToCSV", "A" },
			{ LabelUtil.menuManageImportIDs, "CSV_ToIDs", "A" },
			{ LabelUtil.menuConvertToCSV, "Emp_ToCSV", "A" },
			{ LabelUtil.menuConvertToXML, "Emp_ToXML", "A" } };

	/**
	 * Runs on the EDT after sign-in and on the main thread with -A; the frame is then built on the
	 * EDT before this returns, so later start-up dialogs find it laid out.
	 */
	public MainGUI(GuiCenter guiCenter, boolean isMaximize) {
		this.guiCenter = guiCenter;
		this.frame = guiCenter.getFrame();
		this.isMaximize = isMaximize;
		this.log = LogManager.getLogger(this.getClass().getName());
		// The main GUI is registered with GuiCenter before the frame is built.
		guiCenter.setMainGui(this);

		Runnable build = new Runnable() {
			public void run() {
				CreateFrame();
			}
		};
		// invokeAndWait throws when called on the event dispatch thread, so the build runs
		// directly there.
		if (SwingUtilities.isEventDispatchThread()) {
			build.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(build);
			} catch (Exception e) {
				// The failure is only logged, and the constructor returns with the frame possibly
				// only partly built.
				log.error("Create main window Exception: " + e.getMessage());
			}
		}
	}

	private void CreateFrame() {
		frame.setJMenuBar(CreateMenuBar());
		frame.getContentPane().add(guiCenter.getPanelBody(), BorderLayout.CENTER);
		frame.getContentPane().add(guiCenter.getStatusBar(), BorderLayout.SOUTH);
		// CreateItem fills itemList while the menu bar is built, so this call must come after
		// CreateMenuBar.
		guiCenter.RegisterMouseListener(itemList.toArray(new Component[itemList.size()]));

		// The frame is DO_NOTHING_ON_CLOSE: closing goes through the confirm dialog of ExitProgram.
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				guiCenter.ExitProgram();
			}
		});

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// The size is capped by the screen. Example: on an 800x600 screen the frame is 800x600
		// rather than 1024x768.
		frame.setSize(Math.min(1024, screen.width), Math.min(768, screen.height));
		frame.setLocationRelativeTo(null);
		if (isMaximize) {
			// Without a window manager (no frame states) the frame takes the usable screen area.
			if (Toolkit.getDefaultToolkit().isFrameStateSupported(JFrame.MAXIMIZED_BOTH)) {
				frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
			} else {
				frame.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
			}
		}
		frame.setVisible(true);
		OpenDefaultView();
	}

	/**
	 * The views are made by GuiCenter.ini(), which runs after this constructor (on the EDT after
	 * sign-in, on the main thread with -A). The process view is opened once the last of them,
	 * the connection table, exists.
	 */
	private void OpenDefaultView() {
		// The timer polls every 200 ms and keeps firing until the connection table exists. Swing
		// timers fire on the EDT, so CallDataProcess runs there.
		final Timer timer = new Timer(200, null);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (guiCenter.getTaffConnectTable() != null) {
					timer.stop();
					guiCenter.CallDataProcess();
				}
			}
		});
		timer.start();
	}

	private JMenuBar CreateMenuBar() {
		// Both values are read once, when the menus are built. The menu bar does not follow later
		// changes to them.
		boolean isAdvanced = guiCenter.isAdvancedMenu();
		boolean hasPwd = guiCenter.getPwd() != null;
		JMenuBar menuBar = new JMenuBar();

		// System
		JMenu menuSystem = CreateMenu(LabelUtil.menuBarSystem);
		menuSystem.add(CreateItem(LabelUtil.menuSystemConfig, e -> guiCenter.CallPanelSystemConfig()));
		if (isAdvanced) {
			menuSystem.add(CreateItem(LabelUtil.menuDataConfig, e -> guiCenter.CallPanelDataConfig()));
		}
		menuSystem.add(CreateItem(LabelUtil.menuOpenFile, e -> guiCenter.CallFileDataCenter()));
		menuSystem.addSeparator();
		// Without sign-in (-A) there is no password manager to change.
		JMenuItem itemPwd = CreateItem(LabelUtil.menuChangePassword,
				e -> new DialogChangePassword(frame, guiCenter.getPwd()));
		itemPwd.setEnabled(hasPwd);
		menuSystem.add(itemPwd);
		menuSystem.addSeparator();
		menuSystem.add(CreateItem(LabelUtil.menuExit, e -> guiCenter.ExitProgram()));
		menuBar.add(menuSystem);

		// View
		JMenu menuView = CreateMenu(LabelUtil.menuBarView);
		menuView.add(CreateItem(LabelUtil.viewOnline, e -> guiCenter.CallDataTransfer()));
		menuView.add(CreateItem(LabelUtil.viewProcess, e -> guiCenter.CallDataProcess()));
		menuView.add(CreateItem(LabelUtil.viewTAFFConnection, e -> guiCenter.CallTAFFConnection()));
		menuView.add(CreateItem(LabelUtil.menuConnectList, e -> {
			// The connection view is opened first, so its list is shown on a visible view.
			guiCenter.CallTAFFConnection();
			guiCenter.showTAFFConnectList();
		}));
		menuView.addSeparator();
		menuView.add(CreateItem(LabelUtil.menuViewLog, e -> guiCenter.CallDialogViewLog(frame)));
		menuBar.add(menuView);

		// TAFF device
		JMenu menuTAFF = CreateMenu(LabelUtil.menuBarTAFF);
		AddDeviceMenu(menuTAFF, LabelUtil.menuGroupIDTable, menuIDTable, false, isAdvanced, hasPwd);
		AddDeviceMenu(menuTAFF, LabelUtil.menuGroupTemplate, menuTemplate, false, isAdvanced, hasPwd);
		AddDeviceMenu(menuTAFF, LabelUtil.menuGroupTransaction, menuTransaction, false, isAdvanced, hasPwd);
		AddDeviceMenu(menuTAFF, LabelUtil.menuGroupCard, menuCard, false, isAdvanced, hasPwd);
		AddDeviceMenu(menuTAFF, LabelUtil.menuGroupDateTime, menuDateTime, false, isAdvanced, hasPwd);
		AddDeviceMenu(menuTAFF, LabelUtil.menuGroupTimeTable, menuTimeTable, false, isAdvanced, hasPwd);
		AddDeviceMenu(menuTAFF, LabelUtil.menuGroupEvent, menuEvent, false, isAdvanced, hasPwd);
		AddDeviceMenu(menuTAFF, LabelUtil.menuGroupReader, menuReader, false, isAdvanced, hasPwd);
		AddDeviceMenu(menuTAFF, LabelUtil.menuGroupPicture, menuPicture, false, isAdvanced, hasPwd);
		AddDeviceMenu(menuTAFF, LabelUtil.menuGroupMedia, menuMedia, false, isAdvanced, hasPwd);
		menuBar.add(menuTAFF);

		// Face device
		JMenu menuFaceDevice = CreateMenu(LabelUtil.menuBarFace);
		AddDeviceMenu(menuFaceDevice, null, menuFace, true, isAdvanced, hasPwd);
		menuBar.add(menuFaceDevice);

		// Offline data tools
		JMenu menuData = CreateMenu(LabelUtil.menuBarDataTools);
		for (int i = 0; i < menuDataTools.length; i++) {
			// Here only rows marked "B" appear in the basic menu. In AddDeviceMenu, any row not
			// marked "A" does.
			if (isAdvanced || menuDataTools[i][2].equals("B")) {
				// The command is copied to a final local so that the lambda captures this row's
				// value rather than the loop index.
				final String cmd = menuDataTools[i][1];
				menuData.add(CreateItem(menuDataTools[i][0], e -> guiCenter.CallDataTransactionAndDataID(cmd)));
			}
		}
		menuBar.add(menuData);

		// Web API
		JMenu menuAPI = CreateMenu(LabelUtil.menuBarWebAPI);
		menuAPI.add(CreateItem(LabelUtil.menuUploadEmployee, e -> guiCenter.CallIntegrationAPI()));
		menuAPI.add(CreateItem(LabelUtil.menuManualGetTransMTTByDate, e -> {
			// Each click makes a new dialog. GetTransMTTAction reads the field, so it always acts
			// on the latest dialog.
			dlgGetTransMTT = new DialogGetTransactionMTT(frame, GetTransMTTAction);
			dlgGetTransMTT.setVisible(true);
		}));
		menuBar.add(menuAPI);

		// Help
		JMenu menuHelp = CreateMenu(LabelUtil.menuBarHelp);
		menuHelp.add(CreateItem(LabelUtil.menuAbout, e -> new DialogAbout(frame)));
		menuBar.add(menuHelp);

		return menuBar;
	}

	/**
	 * Adds one item per row of table to parent, inside a sub-menu titled title (or directly when
	 * title is null). Advanced rows are left out of the basic menu, and a sub-menu left empty is
	 * not added. Password-protected codes are disabled when there is no password manager.
	 */
	private void AddDeviceMenu(JMenu parent, String title, String[][] table, final boolean isFace,
			boolean isAdvanced, boolean hasPwd) {
		JMenu menu = (title == null) ? parent : CreateMenu(title);
		for (int i = 0; i < table.length; i++) {
			// Only "A" rows are hidden from the basic menu; any other mark shows the row.
			if (!isAdvanced && table[i][2].equals("A")) {
				continue;
			}
			final String cmd = table[i][1];
			// Column 3 is read for every row, so any table passed here needs four columns.
			// menuDataTools has three and is built separately.
			final boolean isOnly = table[i][3].equals("O");
			JMenuItem item = CreateItem(table[i][0], e -> CallDevicePanel(cmd, isFace, isOnly));
			if (!hasPwd && IsProtected(cmd)) {
				item.setEnabled(false);
			}
			menu.add(item);
		}
		// A sub-menu whose rows were all advanced is left out of the basic menu.
		if (menu != parent && menu.getItemCount() > 0) {
			parent.add(menu);
		}
	}

	private void CallDevicePanel(String cmd, boolean isFace, boolean isOnly) {
		if (isFace) {
			if (isOnly) {
				guiCenter.CallSelectFaceOnlyPanel(cmd);
			} else {
				guiCenter.CallSelectFacePanel(cmd);
			}
		} else {
			// A reused selector keeps the command it was built with, and its table behaves by that
			// command (single choice for the card codes, reader table mirroring for 72), so these
			// get a fresh selector.
			if (isOnly || cmd.equals("72")) {
				guiCenter.CloseGeneratePanel();
			}
			if (isOnly) {
				guiCenter.CallSelectTAFFOnlyPanel(cmd);
			} else {
				guiCenter.CallSelectTAFFPanel(cmd);
			}
		}
	}

	private boolean IsProtected(String cmd) {
		for (int i = 0; i < PROTECTED_CMD.length; i++) {
			if (PROTECTED_CMD[i].equals(cmd)) {
				return true;
			}
		}
		return false;
	}

	private JMenu CreateMenu(String label) {
		JMenu menu = new JMenu(label);
		menu.setFont(FontUtil.dialogNormal12);
		return menu;
	}

	/**
	 * The item is named after its label so the status bar shows it while the mouse is over it.
	 */
	private JMenuItem CreateItem(String label, ActionListener action) {
		JMenuItem item = new JMenuItem(label);
		item.setFont(FontUtil.dialogNormal12);
		item.setName(label);
		item.addActionListener(action);
		// Disabled items are listed as well, so the status bar names them too.
		itemList.add(item);
		return item;
	}

	/**
	 * OK of DialogGetTransactionMTT: checks the range, closes the dialog and starts the manual
	 * fetch. The dates go to the web API as yyyy-MM-dd HH:mm:ss, the form the fetch itself
	 * carries on with (transaction_convert_datetime).
	 */
	ActionListener GetTransMTTAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String stDate = dlgGetTransMTT.GetStartDate();
			String edDate = dlgGetTransMTT.GetExpireDate();
			String stTime = dlgGetTransMTT.GetStartTime();
			String edTime = dlgGetTransMTT.GetExpireTime();
			// compareDateToInt: 1 same day, 2 start before end, 0 start after end
			int compare = DatetimeUtil.compareDateToInt(stDate, edDate);
			// Example: on the same day, 14:00 to 09:30 is refused. Comparing the strings orders
			// the times correctly only while both are zero-padded HH:mm.
			if (compare == 0 || (compare == 1 && stTime.compareTo(edTime) > 0)) {
				Dialogbox.createDialogWarning(frame, LabelUtil.menuManualGetTransMTTByDate,
						LabelUtil.dlg_warning_chkdate, 290, 50);
				return;
			}
			dlgGetTransMTT.setVisible(false);
			dlgGetTransMTT.dispose();
			// Adding :00 and :59 makes the end minute inclusive. Example: 08:00 to 17:30 asks for
			// 08:00:00 to 17:30:59.
			StartManualGetTransaction(DatetimeUtil.dateToDateBaseFormat(stDate) + " " + stTime + ":00",
					DatetimeUtil.dateToDateBaseFormat(edDate) + " " + edTime + ":59");
		}
	};

	/**
	 * Sets the manual dates on fileIO, which make AutoGetTransactionAPI fetch by date instead of
	 * by the saved transaction id, and starts one fetch per web API server that has none running.
	 * When they have all ended the dates are cleared, so the scheduled fetch goes back to the
	 * transaction-id cursor.
	 */
	private void StartManualGetTransaction(String stDate, String edDate) {
		// Only one manual fetch may run at a time.
		if (guiCenter.isManualGetTransMTT()) {
			Dialogbox.createDialogWarning(frame, LabelUtil.menuManualGetTransMTTByDate,
					LabelUtil.msg_warning_get_trans_running, 290, 50);
			return;
		}
		final FileIOManager fileIO = guiCenter.getFileIO();
		fileIO.setStDateManual(stDate);
		fileIO.setEdDateManual(edDate);
		// The flag is set before any fetch starts, so a second OK is refused while they are being
		// started.
		guiCenter.setManualGetTransMTT(true);

		final ArrayList<AutoGetTransactionAPI> getList = new ArrayList<AutoGetTransactionAPI>();
		ServerConfigInfo[] servers = guiCenter.getIniFile().getListServerConfigMasterTimeAPI();
		for (int i = 0; servers != null && i < servers.length; i++) {
			// Servers for which GetServerGetList returns false are skipped.
			if (guiCenter.GetServerGetList(servers[i].getServer_code())) {
				try {
					AutoGetTransactionAPI get = new AutoGetTransactionAPI(guiCenter, fileIO, servers[i]);
					get.start();
					getList.add(get);
				} catch (Exception e) {
					log.error("Manual Get Transaction Exception: " + e.getMessage());
				}
			}
		}
		// When no fetch could start, the dates are cleared at once so the scheduled fetch does not
		// stay in date mode.
		if (getList.size() == 0) {
			fileIO.setStDateManual("");
			fileIO.setEdDateManual("");
			guiCenter.setManualGetTransMTT(false);
			Dialogbox.createDialogWarning(frame, LabelUtil.menuManualGetTransMTTByDate,
					LabelUtil.msg_warning_get_trans_running, 290, 50);
			return;
		}
		// The joins run on their own thread so that the EDT is not blocked while the fetches run.
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < getList.size(); i++) {
					try {
						getList.get(i).join();
					} catch (InterruptedException e) {
						// An interrupted join moves on to the next fetch; the dates are still
						// cleared at the end.
						log.error("Manual Get Transaction Exception: " + e.getMessage());
					}
				}
				// The dates and the flag are reset only after every started fetch has ended.
				fileIO.setStDateManual("");
				fileIO.setEdDateManual("");
				guiCenter.setManualGetTransMTT(false);
			}
		}).start();
	}
}
