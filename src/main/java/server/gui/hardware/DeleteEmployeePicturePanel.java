/*
 * A Swing panel that lets the user pick employees from an ID table and send a delete-picture
 * command through GuiCenter, then shows the returned result panel in place of the table. The table
 * is loaded either by default or from an imported TXT or CSV file. The four-argument constructor
 * builds the body at once; the five-argument one first shows a login dialog and adds the body only
 * after PwdManager accepts the password. Command buttons check the connection first, and when it
 * is down they store themselves in pendingAction so AutoConnection can rerun them after a
 * successful auto-connect. detailPanel is swapped inside resultPanel between table and result,
 * with btReNew and toolsPanel visibility toggled to match.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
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
import utility.layout.SpringUtilities;

public class DeleteEmployeePicturePanel extends JPanel {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	/**
	 * Passed to CallResultCommandPanel when sending and to setLoginCommand after a successful
	 * login.
	 */
	private String command = null;
	private JFrame frame = null;
	/**
	 * Shared by the delete-all confirm and the connect confirm; ConfirmDeleteAction and
	 * AutoConnection act on whichever dialog was assigned last.
	 */
	private JDialog dlgConfirm = null;
	/**
	 * Set by a command listener when the connection is down so AutoConnection can call it again;
	 * it keeps its value after the rerun.
	 */
	private ActionListener pendingAction = null;
	/**
	 * The single child of resultPanel: an ID table, or after SendCommand the panel returned by
	 * GuiCenter.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private JButton btReNew = null;
	/**
	 * Only the five-argument constructor sets this; LoginAction reads it and is only wired up by
	 * that constructor.
	 */
	private PwdManager pwd = null;
	private DialogLogIn dlgLogin = null;
	private DestroyDialogbox dlgThread = null;

	/**
	 * Replaced on every CreateIDTable call, so selection and request data always come from the
	 * most recently built table.
	 */
	private SelectIDCardTable idTablePanel = null;
	private JPanel toolsPanel = null;

	/**
	 * Builds the full body immediately, with no login step.
	 */
	public DeleteEmployeePicturePanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		frame = guiCenter.getFrame();

		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	/**
	 * The panel stays empty until LoginAction succeeds and adds the body, so every field set in
	 * CreateBody is null until then.
	 */
	public DeleteEmployeePicturePanel(GuiCenter guiCenter, FileIOManager fileIO, String command, PwdManager pwd) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.pwd = pwd;
		frame = guiCenter.getFrame();

		setLayout(new BorderLayout());
		dlgLogin = new DialogLogIn(frame, LabelUtil.dlg_login_delete_employee_pic, "group-key.png",
				LabelUtil.lb_log_in, LoginAction, CloseAction, false);

		// Started alongside the login dialog; LoginAction calls setDone(false) on it before
		// disposing the dialog.
		dlgThread = new DestroyDialogbox(dlgLogin);
		dlgThread.start();

		dlgLogin.getUserField().grabFocus();
	}

	/**
	 * Must run before any action fires: SendCommand and NewMenuAction rely on btReNew,
	 * resultPanel, detailPanel and toolsPanel, which are created here.
	 */
	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuDeleteEmpPic;
		String menuDetail = LabelUtil.lb_select_taff_emp + menuTitle;

		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("user-remove.png", menuTitle, FontUtil.angsaBOLD14, menuDetail,
				FontUtil.serifNomal11), BorderLayout.CENTER);
		introPanel.add(CreateButtonReNew(), BorderLayout.EAST);

		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));

		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);

		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder, null, 10,
				"close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);

		return panelBody;
	}

	private JComponent CreateDetails() {
		// An empty file name gives the default table rather than an imported one.
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		detailPanel.add(CreateIDTable(""), BorderLayout.CENTER);

		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return resultPanel;
	}

	private JComponent CreateButton() {
		/** Help file */
		ButtonCenter btHelpFile = new ButtonCenter(StringUtil.createImageIcon(getClass(), "help-browser.png", true));
		btHelpFile.addActionListener(new HelpAction());
		btHelpFile.setName(LabelUtil.menuHelpFormat);

		JPanel helpPanel = new JPanel(new SpringLayout());
		helpPanel.add(btHelpFile);
		SpringUtilities.makeGridButton(helpPanel, 1, 1, 13, 5, 3, 0, 0, 0, 22, 24);

		/** Import file and default file */
		CreateFileChooser chooser = new CreateFileChooser();
		// Opens at the file manager's current path and filters to TXT and CSV files.
		JFileChooser chooserFile = chooser.createFileChooserOpen(fileIO.getCurPath(), FilterFile.getFilterTXTandCSV());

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

		/** Panel small tools in bottom body */
		toolsPanel = new JPanel(new BorderLayout());
		toolsPanel.add(helpPanel, BorderLayout.WEST);
		toolsPanel.add(importPanel, BorderLayout.CENTER);

		/** Call Command */
		ButtonCenter btDelAllPicture = new ButtonCenter("Delete All Pictures", FontUtil.angsaNormal11);
		btDelAllPicture.setName("Delete All Pictures");
		btDelAllPicture.addActionListener(DeleteAllPicture);

		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuDeleteEmpPic, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuDeleteEmpPic);
		btCommand.addActionListener(CommandAction);

		// Registered with GuiCenter's mouse listener alongside btReNew.
		Component[] compArray = { btCommand, btDelAllPicture, btImportFile, btDefaultFile, btHelpFile };
		guiCenter.RegisterMouseListener(compArray);

		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btDelAllPicture);
		buttonPanel.add(btCommand);

		SpringUtilities.makeGridButton(buttonPanel, 1, 2, 100, 5, 5, 0, 10, 15, 25, 165);

		/** Generate button */
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(toolsPanel, BorderLayout.WEST);
		panelButton.add(buttonPanel, BorderLayout.EAST);

		return panelButton;
	}

	private JComponent CreateButtonReNew() {
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);

		Accessory accessor = new Accessory();

		btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction(), null, true,
				StringUtil.createImageIcon(getClass(), "app-windows-new.png", true),
				StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true), "", FontUtil.angsaNormal10,
				Color.WHITE, Color.BLACK, empBorder, empOutlineBorder, -3, false);
		btReNew.setName("Delete Picture Renew");
		// Hidden until SendCommand replaces the table with a result; NewMenuAction hides it again.
		btReNew.setVisible(false);
		Component[] compArray = { btReNew };
		guiCenter.RegisterMouseListener(compArray);

		return btReNew;
	}

	private JComponent CreateIDTable(String fileName) {
		idTablePanel = new SelectIDCardTable(fileIO, false, fileName);
		return idTablePanel;
	}

	/**
	 * On success the whole of resultPanel is cleared and refilled with the command result; if
	 * CheckSelectTAFF fails only the warning appears and the table stays.
	 */
	private void SendCommand() {
		if (guiCenter.CheckSelectTAFF()) {

			resultPanel.removeAll();

			// The request bytes are built from the current idTablePanel selection before the table
			// is removed from view.
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command, GenerateDataRequest());
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();

			btReNew.setVisible(true);
			// Import and default buttons are hidden while a result is shown, since they would
			// rebuild a table that is not displayed.
			toolsPanel.setVisible(false);

		} else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}

	private byte[] GenerateDataRequest() {
		// getBytes() with no argument encodes with the platform default charset.
		return idTablePanel.getDataID().toString().getBytes();
	}

	private boolean CheckSelectData() {
		return idTablePanel.checkSelect();
	}

	ActionListener CommandAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {

			// Three outcomes: connected with a selection sends, connected without one warns, not
			// connected offers auto-connect.
			if (guiCenter.checkConnectionTAFF()) {

				if (CheckSelectData())
					SendCommand();
				else {
					Dialogbox.createDialogWarning(frame, "Please Select Employee",
							LabelUtil.msg_err_select_emp_for_delete, 300, 50);
				}
			} else {
				// Inside the anonymous class, this is the listener itself, so AutoConnection
				// reruns this same check-and-send path.
				pendingAction = this;
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect,
						LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	ActionListener DeleteAllPicture = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (guiCenter.checkConnectionTAFF()) {
				// Confirming routes to ConfirmDeleteAction, which sends through the same
				// SendCommand path as the single-delete button.
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, "Confirm Delete All Pictures",
						"Are you sure to delete all pictures ?", ConfirmDeleteAction, null, null);
				dlgConfirm.setVisible(true);
			} else {
				pendingAction = this;
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect,
						LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	ActionListener ConfirmDeleteAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The confirm dialog is only hidden here before the command is sent.
			dlgConfirm.setVisible(false);
			SendCommand();
		}
	};

	/**
	 * The dialog is disposed before connecting. The original action is repeated only if
	 * auto-connect reports success.
	 */
	ActionListener AutoConnection = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			// GenerateAutoConnect is always called; pendingAction runs only if it returns true,
			// and receives the confirm button's event.
			if (guiCenter.GenerateAutoConnect() && pendingAction != null) {
				pendingAction.actionPerformed(e);
			}
		}
	};

	ActionListener LoginAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (dlgLogin != null) {
				String userLogin = dlgLogin.getUserName();
				String passLogin = dlgLogin.getPassWord();

				// On success the body is built and added before the dialog is disposed, and the
				// panel is revalidated so it appears.
				if (pwd.checkPasswordLogIn(userLogin, passLogin, true)) {
					add(CreateBody(), BorderLayout.CENTER);

					dlgThread.setDone(false);
					dlgLogin.setVisible(false);
					dlgLogin.dispose();
					invalidate();
					validate();

					// Records which command logged in; CloseAction resets it to an empty string.
					guiCenter.setLoginCommand(command);

				} else {
					// On failure an error label is added and the dialog stays open for another
					// try.
					dlgLogin.CreateLabel("x-cross16.png", LabelUtil.msg_err_login, false);
				}
			}
		}
	};

	ActionListener CloseAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (dlgLogin != null) {
				dlgLogin.setVisible(false);
				dlgLogin.dispose();
			}
			// Runs even when dlgLogin is null, so closing always clears the recorded login
			// command.
			guiCenter.setLoginCommand("");
		}
	};

	class NewMenuAction extends AbstractAction {
		protected NewMenuAction() {
			super("NewMenu Control");
		}

		public void actionPerformed(ActionEvent e) {
			// Removes the result panel and puts a fresh default table back; the cast succeeds only
			// if SelectIDCardTable is a JPanel.
			resultPanel.remove(detailPanel);
			detailPanel = (JPanel) CreateIDTable("");
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();

			btReNew.setVisible(false);
			toolsPanel.setVisible(true);
		}
	}

	class HelpAction extends AbstractAction {
		protected HelpAction() {
			super("Help Control");
		}

		public void actionPerformed(ActionEvent e) {
			new DialogFormatFileID(frame);
		}
	}

	class OpenDefaultAction extends AbstractAction {
		protected OpenDefaultAction() {
			super("OpenDefault Control");
		}

		public void actionPerformed(ActionEvent e) {
			// Replaces only the contents of detailPanel, so any earlier selection or imported data
			// is lost.
			detailPanel.removeAll();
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
			// Opens in the folder of the last chosen file; before any choice getSelectedFile is
			// null and JFileChooser falls back to the user's default directory.
			chooser.setCurrentDirectory(chooser.getSelectedFile());

			int returnVal = chooser.showOpenDialog(frame);

			// Cancelling or closing the chooser leaves the current table untouched.
			if (chooser != null && returnVal == JFileChooser.APPROVE_OPTION) {

				detailPanel.removeAll();
				detailPanel.add(CreateIDTable(chooser.getSelectedFile().getAbsolutePath()), BorderLayout.CENTER);
				detailPanel.invalidate();
				detailPanel.validate();

				// The new table is shown first, then asked for an import error message for that
				// file name; a non-empty message is shown as a warning and the table is kept.
				String msgError = idTablePanel.getMsg_Result_ImportData(chooser.getSelectedFile().getName());
				if (!StringUtil.isEmpty(msgError)) {
					Dialogbox.createDialogWarning(frame, "Open File Error", msgError, 300, 50);
				}
			}
		}
	};
}
