/*
 * Lets an administrator pick ID cards from a table, loaded from the default source or an imported
 * TXT/CSV file, and send them to the device as an add or a delete request. With the plain
 * constructor the body is built at once. With the PwdManager constructor a login dialog is shown
 * first, and LoginAction builds the body only after the password check passes. CommandAction and
 * AutoConnection lead to SendCommand, which replaces the selector and the table with the gui
 * center's result panel and swaps the import tools for the renew button. NewMenuAction reverses
 * that swap. GenerateDataRequest and CheckSelectData always read the table most recently stored in
 * idTablePanel.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.file.PwdManager;
import server.gui.GuiCenter;
import server.gui.SelectIDCardTable;
import server.gui.dialogbox.DialogFormatFileID;
import server.gui.dialogbox.DialogLogIn;
import server.gui.utility.CreateFileChooser;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.file.FilterFile;
import server.utility.gui.Accessory;
import server.utility.process.DestroyDialogbox;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

public class SetIDUserAdminPanel extends JPanel {
	/* Call Used Component */
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	/**
	 * Passed to CallResultCommandPanel, and handed to setLoginCommand after a successful login.
	 */
	private String command = null;
	private JFrame frame = null;
	private JDialog dlgConfirm = null;
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	/**
	 * The renew button is hidden while the ID table is shown and visible only after a send;
	 * toolsPanel is toggled the opposite way.
	 */
	private JButton btReNew = null;
	private JPanel toolsPanel = null;
	/* Used Global variables */
	private SelectIDCardTable idTablePanel = null;
	/**
	 * CreateSelect creates new radio buttons each time and reassigns these fields, so
	 * GenerateDataRequest reads the buttons that are currently on screen.
	 */
	private JRadioButton chkAdd, chkDel = null;
	/* Used Panel Login */
	private PwdManager pwd = null;
	/**
	 * Only the PwdManager constructor sets the login fields; with the other constructor they stay
	 * null, and LoginAction is never wired to a dialog.
	 */
	private DialogLogIn dlgLogin = null;
	private DestroyDialogbox dlgThread = null;

	public SetIDUserAdminPanel(GuiCenter guiCenter, FileIOManager fileIO, String commandName) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = commandName;
		this.frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	/**
	 * No body is added here, so the panel stays empty until LoginAction accepts the credentials;
	 * closing the dialog leaves it empty.
	 */
	public SetIDUserAdminPanel(GuiCenter guiCenter, FileIOManager fileIO,
			String commandName, PwdManager pwd) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = commandName;
		this.pwd = pwd;
		this.frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		dlgLogin = new DialogLogIn(frame, LabelUtil.dlg_login_delete_id_table,
				"group-key.png", LabelUtil.lb_log_in, LoginAction, CloseAction,
				false);
		// The login dialog is handed to a DestroyDialogbox thread that starts immediately;
		// LoginAction calls setDone(false) on it before hiding the dialog.
		dlgThread = new DestroyDialogbox(dlgLogin);
		dlgThread.start();
		dlgLogin.getUserField().grabFocus();
	}

	private JComponent CreateBody() {
		/* Local variables. */
		String menuTitle = LabelUtil.menuSetIDUserAdmin;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;
		/* create header panel. */
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner(
				"user-remove.png",
				menuTitle,
				FontUtil.angsaBOLD14,
				menuDetail,
				FontUtil.serifNomal11), BorderLayout.CENTER);
		// The renew button sits at the east of the header and starts hidden; SendCommand makes it
		// visible.
		introPanel.add(CreateButtonReNew(), BorderLayout.EAST);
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
		detailPanel = (JPanel) CreateIDTable("");
		/* Add Result Panel */
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(CreateSelect(), BorderLayout.NORTH);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		return resultPanel;
	}
	
	private JComponent CreateButton() {
		/* Create HelpFile Button */
		ButtonCenter btHelpFile = new ButtonCenter(StringUtil.createImageIcon(getClass(), "help-browser.png", true));
		btHelpFile.addActionListener(new HelpAction());
		btHelpFile.setName(LabelUtil.menuHelpFormat);
		/* Create Button Panel */
		JPanel helpPanel = new JPanel(new SpringLayout());
		helpPanel.add(btHelpFile);
		SpringUtilities.makeGridButton(helpPanel, 1, 1, 13, 5, 3, 0, 0, 0, 22, 24);
		/* Create FileChooser */
		CreateFileChooser chooser = new CreateFileChooser();
		// One chooser is created per body and shared with OpenFileAction, so the last selected
		// file is remembered between imports.
		JFileChooser chooserFile = chooser.createFileChooserOpen(fileIO.getCurPath(), FilterFile.getFilterTXTandCSV());
		/* Create Import Button Panel */
		ButtonCenter btImportFile = new ButtonCenter("Import File", FontUtil.angsaNormal11);
		btImportFile.addActionListener(new OpenFileAction(frame, chooserFile));
		btImportFile.setName("Import File");
		ButtonCenter btDefaultFile = new ButtonCenter("Default File", FontUtil.angsaNormal11);
		btDefaultFile.addActionListener(new OpenDefaultAction());
		btDefaultFile.setName("Default File");
		JPanel importPanel = new JPanel(new SpringLayout());
		importPanel.add(btImportFile);
		importPanel.add(btDefaultFile);
		SpringUtilities.makeGridButton(importPanel, 1, 2, 5, 5, 3, 0, 0, 0, 25, 100);
		/* Create Total Help Panel */
		toolsPanel = new JPanel(new BorderLayout());
		toolsPanel.add(helpPanel, BorderLayout.WEST);
		toolsPanel.add(importPanel, BorderLayout.CENTER);
		/* Create Command Button */
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuSetIDUserAdmin, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuSetIDUserAdmin);
		btCommand.addActionListener(CommandAction);
		// The mouse listener is registered on all four buttons, but btReNew is registered
		// separately in CreateButtonReNew.
		Component[] compArray = new Component[] { btCommand,
				btHelpFile, btImportFile, btDefaultFile };
		guiCenter.RegisterMouseListener(compArray);
		/* Create Button Panel */
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(toolsPanel, BorderLayout.WEST);
		panelButton.add(buttonPanel, BorderLayout.EAST);
		return panelButton;
	}
	
	private JComponent CreateButtonReNew() {
		Border empBorder  = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();
		btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction(), null, true,
				StringUtil.createImageIcon(getClass(), "app-windows-new.png", true),
				StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true),
				"", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, empBorder,
				empOutlineBorder, -3, false);
		btReNew.setName("Delete ID Table Renew");
		btReNew.setVisible(false);
		Component[] compArray = new Component[] { btReNew };
		guiCenter.RegisterMouseListener(compArray);
		return btReNew;
	}
	
	private JComponent CreateSelect() {
		chkAdd = new JRadioButton("Add ID User Admin");
		chkAdd.setBackground(Color.WHITE);
		// Add is preselected, so a request is built with status "1" unless Delete is chosen.
		chkAdd.setSelected(true); // set default
		chkDel = new JRadioButton("Delete ID User Admin");
		chkDel.setBackground(Color.WHITE);
		ButtonGroup group = new ButtonGroup();
		group.add(chkAdd);
		group.add(chkDel);
		/* Add JRadioButton to jPanel */
		JPanel groupPanel = new JPanel(new GridLayout(1, 2, 0, 0));
		groupPanel.setBackground(Color.WHITE);
		groupPanel.setPreferredSize(new Dimension(100, 20));
		groupPanel.add(chkAdd);
		groupPanel.add(chkDel);
		/* Add Panel */
		JPanel selectPanel = new JPanel(new SpringLayout());
		selectPanel.setBackground(Color.WHITE);
		selectPanel.add(new MyLabelUI("Status:"));
		selectPanel.add(groupPanel);
		selectPanel.add(new MyLabelUI(""));
		SpringUtilities.makeCompactGridSouthDifXcolLast(selectPanel, 
				1, 3, 15, 5, 6, 0, 0, 150, 20, 375);
		return selectPanel;
	}

	private JComponent CreateIDTable(String fileName) {
		// The empty file name passed by CreateDetails, NewMenuAction and OpenDefaultAction loads
		// the default table; OpenFileAction passes an absolute file path instead.
		idTablePanel = new SelectIDCardTable(fileIO, true, fileName);
		return idTablePanel;
	}

	private void SendCommand() {
		if (guiCenter.CheckSelectTAFF()) {
			// CheckSelectData gates the send; when the table reports no selected ID, only a
			// warning dialog appears and nothing is replaced.
			if(CheckSelectData()) {
				/* Remove Old Result Panel */
				resultPanel.removeAll();
				/* Add New Result Panel */
				detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO,
						command, GenerateDataRequest(), null);
				resultPanel.add(detailPanel, BorderLayout.CENTER);
				resultPanel.invalidate();
				resultPanel.validate();
				/* show or hide */
				btReNew.setVisible(true);
				// The import tools are hidden with the table so that they cannot load into a panel
				// that is no longer shown; NewMenuAction shows them again.
				toolsPanel.setVisible(false);
			} else {
				/* Show Warning Dialog */
				Dialogbox.createDialogWarningY(frame,
						LabelUtil.dlg_warning_delete_id_table,
						LabelUtil.msg_err_delete_ID_table, 290, 50);
			}
		} else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	/* ------------------------------- GET DATA -------------------------------- */
	private String GenerateDataRequest() {
		// For example, with Delete selected, status stays "0" and the table builds the ID list
		// with "0"; with Add selected it becomes "1".
		String status = "0"; // delete
		if(chkAdd.isSelected()) {
			status = "1"; // add
		}
		return idTablePanel.getDataIDList(status);
	}
	
	private boolean CheckSelectData() {
		return idTablePanel.checkSelectID();
	}
	
	/* -------------------- Listener -------------------- */
	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (guiCenter.checkConnectionTAFF()) {
				SendCommand();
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
				// Unlike CommandAction, a successful reconnect calls SendCommand directly and
				// skips the connection check, which has just succeeded.
				SendCommand();
			}
		}
	};
	
	/*
	 * --------------------- Listener Login ---------------------
	 */
	ActionListener LoginAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (dlgLogin != null) {
				String userLogin = dlgLogin.getUserName();
				String passLogin = dlgLogin.getPassWord();
				// On success, the body is built now, the dialog is closed, and the panel is
				// revalidated so that the newly added body is laid out. On failure, the dialog
				// stays open and shows an error label.
				if (pwd.checkPasswordLogIn(userLogin, passLogin, true)) {
					add(CreateBody(), BorderLayout.CENTER);
					dlgThread.setDone(false);
					dlgLogin.setVisible(false);
					dlgLogin.dispose();
					invalidate();
					validate();
					// The command is recorded with the gui center only after a successful login;
					// CloseAction clears it with an empty string.
					guiCenter.setLoginCommand(command);
				} else {
					dlgLogin.CreateLabel("x-cross16.png",
							LabelUtil.msg_err_login, false);
				}
			}
		}
	};

	ActionListener CloseAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (dlgLogin != null) {
				dlgLogin.setVisible(false);
				dlgLogin.dispose();
			}
			// The command is cleared even when no dialog exists, and no body is ever added in this
			// path.
			guiCenter.setLoginCommand("");
		}
	};
	
	/* ------------------- Internal class -------------------  */
	class NewMenuAction extends AbstractAction {
		protected NewMenuAction() {
			super("NewMenu Control");
		}

		public void actionPerformed(ActionEvent e) {
			/* Remove Old Result Panel */
			resultPanel.remove(detailPanel);
			/* Add New Result Panel */
			detailPanel = (JPanel) CreateIDTable("");
			// A new selector replaces the old radio buttons, so the status returns to Add.
			resultPanel.add(CreateSelect(), BorderLayout.NORTH);
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
			/* show or hide */
			btReNew.setVisible(false);
			toolsPanel.setVisible(true);
		}
	}
	
	class HelpAction extends AbstractAction {
		protected HelpAction() {
			super("Help Control");
		}

		public void actionPerformed(ActionEvent e) {
			/* Show IDDetailHelp format dialog. */
			new DialogFormatFileID(frame);
		}
	}
	
	class OpenDefaultAction extends AbstractAction {
		protected OpenDefaultAction() {
			super("OpenDefault Control");
		}

		public void actionPerformed(ActionEvent e) {
			/* Remove Old IDTable Panel */
			detailPanel.removeAll();
			/* Add New IDTable Panel */
			detailPanel.add(CreateIDTable(""), BorderLayout.CENTER);
			detailPanel.invalidate();
			detailPanel.validate();
		}
	}
	
	class OpenFileAction extends AbstractAction {
		JFrame frame;
		JFileChooser chooser;
		String currentFile = null;

		OpenFileAction(JFrame frame, JFileChooser chooser) {
			super("Open...");
			this.chooser = chooser;
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e) {
			/* set current directory */
			chooser.setCurrentDirectory(chooser.getSelectedFile());
			int returnVal = chooser.showOpenDialog(frame);
			/* check option for open */
			if (chooser != null && returnVal == JFileChooser.APPROVE_OPTION) {
				/* Remove Old IDTable Panel */
				detailPanel.removeAll();
				/* Add New IDTable Panel */
				detailPanel.add(CreateIDTable(
						chooser.getSelectedFile().getAbsolutePath()),
						BorderLayout.CENTER);
				detailPanel.invalidate();
				detailPanel.validate();
				/* Check msgImportFile */
				String msgError = idTablePanel.getMsg_Result_ImportData(chooser.getSelectedFile().getName());
				if(!StringUtil.isEmpty(msgError)) {
					Dialogbox.createDialogWarning(frame, "Open File Error", msgError, 300, 50);
				}
			}
		}
	}
}
