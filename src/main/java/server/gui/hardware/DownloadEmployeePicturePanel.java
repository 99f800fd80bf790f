/*
 * Builds a Swing panel that lets the user pick an employee ID and send this panel's command with
 * that ID as the payload. The ID table can come from the default source or from a chosen text or
 * CSV file. The table lives in detailPanel, which sits inside resultPanel. Sending swaps
 * detailPanel for the panel that guiCenter.CallResultCommandPanel returns, shows the renew button
 * and hides the import tools; the renew action reverses all three changes. The command button
 * checks the connection first; if there is none, it offers an auto-connect dialog, and a
 * successful connect sends through the same path.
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
import server.gui.GuiCenter;
import server.gui.SelectIDCardTable;
import server.gui.dialogbox.DialogFormatFileID;
import server.gui.utility.CreateFileChooser;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.utility.file.FilterFile;
import server.utility.gui.Accessory;
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

/**
 * Swing panel for downloading an employee picture (command 11). It shows a single-choice ID table,
 * then swaps it for the command result panel once the command is sent. The picture a device
 * returns is opened from the result link (there is no client view for this command).
 */
public class DownloadEmployeePicturePanel extends JPanel {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private JFrame frame = null;
	private JDialog dlgConfirm = null;
	/**
	 * Reassigned as the view changes: it holds the ID table before a send and the result panel
	 * after one. OpenDefaultAction and OpenFileAction fill whatever it currently holds, so
	 * toolsPanel must stay hidden while a result is shown.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private JButton btReNew = null;

	/**
	 * Always the table most recently built by CreateIDTable, because each new table overwrites it.
	 * GenerateDataRequest and CheckSelectData read it, so any selection made in an earlier table
	 * is lost.
	 */
	private SelectIDCardTable idTablePanel = null;
	private JPanel toolsPanel = null;

	public DownloadEmployeePicturePanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		frame = guiCenter.getFrame();

		setLayout(new BorderLayout());
		// CreateBody runs after every field above is set, because the builders read guiCenter,
		// fileIO and frame.
		add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuDownloadEmpPic;
		String menuDetail = LabelUtil.lb_select_taff_emp + menuTitle;

		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("user-get.png", menuTitle, FontUtil.angsaBOLD14, menuDetail,
				FontUtil.serifNomal11), BorderLayout.CENTER);
		// The renew button is built here, before CreateDetails and CreateButton. SendCommand and
		// NewMenuAction need btReNew and toolsPanel, and both exist only once CreateBody has
		// finished.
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
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		// An empty file name loads the default ID source, the same one OpenDefaultAction restores.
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
		// One chooser is built here, starting at fileIO's current path, and OpenFileAction reuses
		// it on every click. Its last selection therefore carries over between openings.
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
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuDownloadEmpPic, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuDownloadEmpPic);
		btCommand.addActionListener(CommandAction);

		Component[] compArray = { btCommand, btImportFile, btDefaultFile, btHelpFile };
		// Registers all four buttons with guiCenter's shared mouse listener.
		guiCenter.RegisterMouseListener(compArray);

		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);

		SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);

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
		btReNew.setName("Download Picture Renew");
		// Hidden until a command has been sent, so the ID table view shows no renew control.
		btReNew.setVisible(false);
		Component[] compArray = { btReNew };
		guiCenter.RegisterMouseListener(compArray);

		return btReNew;
	}

	private JComponent CreateIDTable(String fileName) {
		// Single choice: the result link shows one employee's picture per device.
		idTablePanel = new SelectIDCardTable(fileIO, false, fileName);
		return idTablePanel;
	}

	/**
	 * Nothing is sent unless a device and an employee are selected; otherwise only a warning is
	 * shown and the table stays in place.
	 */
	private void SendCommand() {
		if (guiCenter.CheckSelectTAFF()) {
			if (CheckSelectData()) {
				// The byte[] overload is the one that empties the device's EMPLOYEE_PICTURES
				// folder before the request, so the result link finds only the new picture.
				resultPanel.removeAll();

				// The four-argument call passes the ID bytes from the current table. The returned
				// panel becomes detailPanel and replaces the ID table dropped by removeAll above.
				detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command, GenerateDataRequest());
				resultPanel.add(detailPanel, BorderLayout.CENTER);
				// Re-lays out resultPanel after its child is swapped. Without this, the new panel
				// may not appear until the container is laid out again for some other reason.
				resultPanel.invalidate();
				resultPanel.validate();

				// These two visibility changes are the state that NewMenuAction undoes.
				btReNew.setVisible(true);
				toolsPanel.setVisible(false);
			} else {
				Dialogbox.createDialogWarning(frame, "Please Select Employee",
						LabelUtil.msg_err_select_emp_for_download, 300, 50);
			}
		} else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}

	/**
	 * The request payload is the selected employee ID.
	 */
	private byte[] GenerateDataRequest() {
		// String.getBytes uses the platform default charset. For example, an ID "00123" becomes
		// the five bytes of those digit characters.
		return idTablePanel.getDataID().getBytes();
	}

	private boolean CheckSelectData() {
		return idTablePanel.checkSelect();
	}

	/**
	 * A field initializer runs before the constructor body, so this listener already exists when
	 * CreateButton attaches it. AutoConnection is read only on a click, by which time it is set as
	 * well.
	 */
	ActionListener CommandAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (guiCenter.checkConnectionTAFF()) {
				SendCommand();
			} else {
				// The dialog is kept in dlgConfirm because AutoConnection must close it later.
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect,
						LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	ActionListener AutoConnection = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Closes and disposes of the confirm dialog before connecting, so it does not stay
			// open while GenerateAutoConnect runs. dlgConfirm is always set by CommandAction
			// before this listener can fire.
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if (guiCenter.GenerateAutoConnect()) {
				SendCommand();
			}
		}
	};

	class NewMenuAction extends AbstractAction {
		protected NewMenuAction() {
			super("NewMenu Control");
		}

		/**
		 * Removes the result panel and puts a fresh ID table back.
		 */
		public void actionPerformed(ActionEvent e) {
			// Removes only the current result panel. resultPanel's border and background stay in
			// place for the fresh table.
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
			// Discards the current table and any selection in it, then loads the default ID source
			// again.
			detailPanel.removeAll();
			detailPanel.add(CreateIDTable(""), BorderLayout.CENTER);
			detailPanel.invalidate();
			detailPanel.validate();
		}
	}

	class OpenFileAction extends AbstractAction {
		JFrame frame;
		JFileChooser chooser;

		OpenFileAction(JFrame frame, JFileChooser chooser) {
			super("Open...");
			this.chooser = chooser;
			this.frame = frame;
		}

		/**
		 * The chooser reopens in the directory of the last selected file.
		 */
		public void actionPerformed(ActionEvent e) {
			// On the first click no file has been selected yet, so null is passed. JFileChooser
			// then opens in the user's default directory rather than fileIO's current path.
			chooser.setCurrentDirectory(chooser.getSelectedFile());

			int returnVal = chooser.showOpenDialog(frame);

			if (chooser != null && returnVal == JFileChooser.APPROVE_OPTION) {
				detailPanel.removeAll();
				// Builds the table from the chosen file's absolute path; idTablePanel now points
				// at this new table.
				detailPanel.add(CreateIDTable(chooser.getSelectedFile().getAbsolutePath()), BorderLayout.CENTER);
				detailPanel.invalidate();
				detailPanel.validate();

				// A non-empty message means the import reported a problem; the new table stays.
				String msgError = idTablePanel.getMsg_Result_ImportData(chooser.getSelectedFile().getName());
				if (!StringUtil.isEmpty(msgError)) {
					Dialogbox.createDialogWarning(frame, "Open File Error", msgError, 300, 50);
				}
			}
		}
	};
}
