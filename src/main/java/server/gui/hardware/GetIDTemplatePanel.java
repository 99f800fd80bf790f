/*
 * Shows a panel where the user picks ID entries from a table and sends them with the stored
 * command. The table can be built with an empty file name or from an imported TXT or CSV file.
 * When a send succeeds, the table is swapped for the result panel that GuiCenter returns. The
 * table and the result take turns inside resultPanel through the shared detailPanel field, and
 * idTablePanel points at the table built last, which is what a send reads. While results show, the
 * import tools are hidden and a renew button is shown; renew reverses this with a fresh table.
 * Sending needs a selected TAFF, a live connection (a confirm dialog can connect automatically)
 * and a passing selection check on the table.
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

public class GetIDTemplatePanel extends JPanel {

	/**
	 * Supplies the frame, mouse-listener registration, the TAFF and connection checks, auto
	 * connect and the result panel.
	 */
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	/**
	 * Passed unchanged to CallResultCommandPanel on each send.
	 */
	private String command = null;
	private JFrame frame = null;

	/**
	 * Shared by CommandAction, which creates and shows it when no connection is found, and
	 * AutoConnection, which hides and disposes it.
	 */
	private JDialog dlgConfirm = null;

	/**
	 * Holds whatever currently sits in resultPanel: the ID table before a send, the command result
	 * after it.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private JButton btReNew = null;
	private JPanel toolsPanel = null;

	/**
	 * Reassigned by every CreateIDTable call, so sends and import messages always use the newest
	 * table.
	 */
	private SelectIDCardTable idTablePanel = null;

	public GetIDTemplatePanel(GuiCenter guiCenter, FileIOManager fileIO,
			String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		// Read once here and used as the parent of every dialog and of the file chooser.
		frame = guiCenter.getFrame();

		setLayout(new BorderLayout());
		// Field initializers run before this body, so CommandAction already exists when
		// CreateButton attaches it.
		add(CreateBody(), BorderLayout.CENTER);
	}

	// Create Body Panel
	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuGetIDTemplate;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("get-template.png", menuTitle,
				FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11),
				BorderLayout.CENTER);
		introPanel.add(CreateButtonReNew(), BorderLayout.EAST);

		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);

		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE,
				FontUtil.angsaBOLD12, emptyBorder, null, 10,
				"close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);

		return panelBody;
	}

	private JComponent CreateDetails() {
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		// Replaces the panel built two lines up, so detailPanel becomes the table component
		// itself, which the import and default actions later empty and refill.
		detailPanel = (JPanel) CreateIDTable("");

		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return resultPanel;
	}

	// create help panel and select file panel
	private JComponent CreateButton() {
		// help file button
		ButtonCenter btHelpFile = new ButtonCenter(StringUtil.createImageIcon(
				getClass(), "help-browser.png", true));
		btHelpFile.addActionListener(new HelpAction());
		btHelpFile.setName(LabelUtil.menuHelpFormat);

		JPanel helpPanel = new JPanel(new SpringLayout());
		helpPanel.add(btHelpFile);
		SpringUtilities.makeGridButton(helpPanel, 1, 1, 13, 5, 3, 0, 0, 0, 22,
				24);

		// import button.create file chooser
		CreateFileChooser chooser = new CreateFileChooser();
		// The chooser is built once and reused by every import, starting in fileIO's current path
		// and filtering for TXT and CSV files.
		JFileChooser chooserFile = chooser.createFileChooserOpen(
				fileIO.getCurPath(), FilterFile.getFilterTXTandCSV());

		ButtonCenter btImportFile = new ButtonCenter("Import File",
				FontUtil.angsaNormal11);
		btImportFile.addActionListener(new OpenFileAction(frame, chooserFile));
		btImportFile.setName("Import File");

		// default button
		ButtonCenter btDefaultFile = new ButtonCenter("Default File",
				FontUtil.angsaNormal11);
		btDefaultFile.addActionListener(new OpenDefaultAction());
		btDefaultFile.setName("Default File");

		JPanel importPanel = new JPanel(new SpringLayout());
		importPanel.add(btImportFile);
		importPanel.add(btDefaultFile);
		SpringUtilities.makeGridButton(importPanel, 1, 2, 5, 5, 3, 0, 0, 0, 25,
				100);

		// join two button
		toolsPanel = new JPanel(new BorderLayout());
		toolsPanel.add(helpPanel, BorderLayout.WEST);
		toolsPanel.add(importPanel, BorderLayout.CENTER);

		// create button
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuGetIDTemplate,
				FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuGetIDTemplate);
		// CommandAction checks the connection before it sends anything.
		btCommand.addActionListener(CommandAction);

		// set mouse listener
		Component[] compArray = new Component[] { btCommand, btHelpFile,
				btImportFile, btDefaultFile };
		guiCenter.RegisterMouseListener(compArray);

		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15,
				25, 165);

		// join button
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(toolsPanel, BorderLayout.WEST);
		panelButton.add(buttonPanel, BorderLayout.EAST);

		return panelButton;
	}

	private JComponent CreateButtonReNew() {
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();
		btReNew = accessor.createButton(LabelUtil.bt_renew, "",
				new NewMenuAction(), null, true, StringUtil.createImageIcon(
						getClass(), "app-windows-new.png", true),
				StringUtil.createImageIcon(getClass(),
						"app-windows-new-rollver.png", true), "",
				FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, empBorder,
				empOutlineBorder, -3, false);
		btReNew.setName("Get ID Template Renew");
		// Stays hidden until a send replaces the table with results.
		btReNew.setVisible(false);

		// set mouse listener
		Component[] compArray = new Component[] { btReNew };
		guiCenter.RegisterMouseListener(compArray);

		return btReNew;
	}

	private JComponent CreateIDTable(String fileName) {
		idTablePanel = new SelectIDCardTable(fileIO, true, fileName);
		return idTablePanel;
	}

	private void SendCommand() {
		// Checks run in order, TAFF selection and then table selection; each failure shows its own
		// warning and nothing is sent.
		if (guiCenter.CheckSelectTAFF()) {
			if (CheckSelectData()) {
				// The table is removed from resultPanel before the result panel goes in;
				// invalidate then validate lays out the new content.
				resultPanel.removeAll();
				detailPanel = guiCenter.CallResultCommandPanel(guiCenter,
						fileIO, command, GenerateDataRequest(), null);
				resultPanel.add(detailPanel, BorderLayout.CENTER);
				resultPanel.invalidate();
				resultPanel.validate();

				// Hiding the tools row means the import and default actions cannot act while
				// detailPanel holds a result panel.
				btReNew.setVisible(true);
				toolsPanel.setVisible(false);
			} else {
				Dialogbox.createDialogWarningY(
						frame,
						LabelUtil.dlg_warning_get_id_template,
						LabelUtil.msg_err_get_ID_template,
						290, 50);
			}
		} else
			guiCenter.ShowDialogWarningSelectTAFF();
	}

	// generate for command controller
	private String GenerateDataRequest() {
		String data = idTablePanel.getDataIDList();
		return data;
	}

	private boolean CheckSelectData() {
		return idTablePanel.checkSelectID();
	}

	// add action for send command button
	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// When connected, the command is sent at once; otherwise the user is asked to connect,
			// with AutoConnection as the confirm action.
			if (guiCenter.checkConnectionTAFF())
				SendCommand();
			else {
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,
						LabelUtil.dlg_program_connect,
						LabelUtil.msg_confirm_program_connect, AutoConnection,
						null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	// connect automatically, then send the command if the connection succeeds
	ActionListener AutoConnection = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The dialog is closed before connecting; if GenerateAutoConnect returns false,
			// nothing is sent and no further message is shown here.
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if (guiCenter.GenerateAutoConnect())
				SendCommand();
		}
	};

	class NewMenuAction extends AbstractAction {
		protected NewMenuAction() {
			super("NewMenu Control");
		}

		public void actionPerformed(ActionEvent e) {
			// Whatever detailPanel holds, result or table, is replaced by a fresh table built with
			// an empty file name, and the controls switch back.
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
			// On the first import no file is selected yet, so null is passed and JFileChooser
			// falls back to the user's default directory. Later it opens in the parent folder of
			// the last chosen file, because a non-directory file is replaced by its parent.
			chooser.setCurrentDirectory(chooser.getSelectedFile());
			int returnVal = chooser.showOpenDialog(frame);
			if (chooser != null && returnVal == JFileChooser.APPROVE_OPTION) {
				// The old table's children are cleared and the new table is nested inside it;
				// CreateIDTable also repoints idTablePanel to the new table.
				detailPanel.removeAll();
				detailPanel.add(
						CreateIDTable(chooser.getSelectedFile()
								.getAbsolutePath()), BorderLayout.CENTER);
				detailPanel.invalidate();
				detailPanel.validate();

				// The import message is looked up by the bare file name. A non-empty message is
				// shown as a warning, and the newly built table stays in place.
				String msgError = idTablePanel
						.getMsg_Result_ImportData(chooser.getSelectedFile()
								.getName());
				if (!StringUtil.isEmpty(msgError)) {
					Dialogbox.createDialogWarning(frame, "Open File Error",
							msgError, 300, 50);
				}
			}
		}
	}

	class OpenDefaultAction extends AbstractAction {
		protected OpenDefaultAction() {
			super("OpenDefault Control");
		}

		public void actionPerformed(ActionEvent e) {
			// Same replacement as an import, but built with an empty file name.
			detailPanel.removeAll();
			detailPanel.add(CreateIDTable(""), BorderLayout.CENTER);
			detailPanel.invalidate();
			detailPanel.validate();
		}
	}
}
