/*
 * Builds the Get ID Table screen, a closable panel around a SelectIDCardTable. Toolbar buttons let
 * the user load that table from a default source, load it from a chosen TXT or CSV file, or open a
 * format help dialog. The command button needs a selected TAFF and at least one selected ID,
 * checks the connection or offers auto-connect, and then replaces the table with the command
 * result built from the selected IDs. While the result is shown, the toolbar is hidden and a Renew
 * button appears; Renew brings back a fresh default table and the toolbar. idTablePanel always
 * holds the table most recently built, and the selection checks and request string are read from
 * it.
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

public class GetIDTablePanel extends JPanel {
	public GetIDTablePanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuGetIDTable;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		JPanel panelT = new JPanel(new BorderLayout());
		panelT.add(new PanelTitleInner("user-get.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		panelT.add(CreateButtonReNew(), BorderLayout.EAST);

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

		// An empty file name builds the default table, the same one OpenDefaultAction and
		// NewMenuAction build.
		detailPanel = (JPanel) CreateIDTable("");

		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);

		return resultPanel;
	}

	private JComponent CreateButton() {

		ButtonCenter btHelpFile = new ButtonCenter(StringUtil.createImageIcon(getClass(), "help-browser.png", true));
		btHelpFile.addActionListener(new HelpAction());
		btHelpFile.setName(LabelUtil.menuHelpFormat);

		JPanel p = new JPanel(new SpringLayout());
		p.add(btHelpFile);
		SpringUtilities.makeGridButton(p, 1, 1, 13, 5, 3, 0, 0, 0, 22, 24);

		// create file chooser
		CreateFileChooser chooser = new CreateFileChooser();
		// The chooser is built once and reused by every Import click, so its last selected file
		// persists between clicks.
		JFileChooser chooserFile = chooser.createFileChooserOpen(fileIO.getCurPath(), FilterFile.getFilterTXTandCSV());

		ButtonCenter btImportFile = new ButtonCenter("Import File", FontUtil.angsaNormal11);
		btImportFile.addActionListener(new OpenFileAction(frame, chooserFile));
		btImportFile.setName("Import File");

		ButtonCenter btDefaultFile = new ButtonCenter("Default File", FontUtil.angsaNormal11);
		btDefaultFile.addActionListener(new OpenDefaultAction());
		btDefaultFile.setName("Default File");

		JPanel p2 = new JPanel(new SpringLayout());
		p2.add(btImportFile);
		p2.add(btDefaultFile);
		SpringUtilities.makeGridButton(p2, 1, 2, 5, 5, 3, 0, 0, 0, 25, 100);

		// toolsPanel groups the help, import and default buttons. It is hidden while a command
		// result is shown, so the table can only be reloaded while an ID table is on screen.
		toolsPanel = new JPanel(new BorderLayout());
		toolsPanel.add(p, BorderLayout.WEST);
		toolsPanel.add(p2, BorderLayout.CENTER);

		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuGetIDTable, FontUtil.angsaNormal11);

		btCommand.setName(LabelUtil.menuGetIDTable);
		btCommand.addActionListener(CommandAction);

		// btReNew is registered separately, in CreateButtonReNew.
		Component[] compArray = { btCommand, btHelpFile, btImportFile, btDefaultFile };
		guiCenter.RegisterMouseListener(compArray);

		JPanel bt = new JPanel(new SpringLayout());
		bt.add(btCommand);
		SpringUtilities.makeGridButton(bt, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);

		JPanel pt = new JPanel(new BorderLayout());
		pt.add(toolsPanel, BorderLayout.WEST);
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
	private JButton btReNew = null;
	private JPanel toolsPanel = null;

	/**
	 * Reassigned by each CreateIDTable call, so CheckSelectData and GenerateDataRequest always use
	 * the table loaded last.
	 */
	private SelectIDCardTable idTablePanel = null;

	/**
	 * Reverses SendCommand: the result is replaced by a fresh default table, Renew is hidden and
	 * the toolbar is shown again.
	 */
	class NewMenuAction extends AbstractAction {
		protected NewMenuAction() {
			super("NewMenu Control");
		}

		public void actionPerformed(ActionEvent e) {
			resultPanel.remove(detailPanel);
			detailPanel = (JPanel) CreateIDTable("");
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();

			btReNew.setVisible(false);
			toolsPanel.setVisible(true);
		}
	}

	private JComponent CreateButtonReNew() {
		Border emp = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border outlineEmp = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();

		btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction(), null, true, StringUtil.createImageIcon(getClass(), "app-windows-new.png", true), StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true), "", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, emp, outlineEmp, -3, false);
		btReNew.setName("Get ID Table Renew");
		btReNew.setVisible(false);

		Component[] compArray = { btReNew };
		guiCenter.RegisterMouseListener(compArray);
		return btReNew;
	}

	/**
	 * Each call builds a new table and makes it the current idTablePanel; an empty name gives the
	 * default table, otherwise the path of the file to import.
	 */
	private JComponent CreateIDTable(String fileName) {
		idTablePanel = new SelectIDCardTable(fileIO, true, fileName);
		return idTablePanel;
	}

	private void SendCommand() {
		if (guiCenter.CheckSelectTAFF()) {
			if (CheckSelectData()) {
				// removeAll empties resultPanel entirely, so whatever the table was nested in is
				// dropped along with it.
				resultPanel.removeAll();
				// The request string is the list of IDs selected in idTablePanel, read before the
				// table is removed from view.
				detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command, GenerateDataRequest(), null);
				resultPanel.add(detailPanel, BorderLayout.CENTER);
				resultPanel.invalidate();
				resultPanel.validate();

				btReNew.setVisible(true);
				toolsPanel.setVisible(false);
			} else {
				// Shown when checkSelectID reports no usable selection; the table stays on screen
				// so the user can select and retry.
				Dialogbox.createDialogWarningY(frame, LabelUtil.dlg_warning_get_id_table, LabelUtil.msg_err_get_ID_table, 290, 50);
			}

		} else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}

	private String GenerateDataRequest() {
		String tmp = null;

		tmp = this.idTablePanel.getDataIDList();

		return tmp;
	}

	private boolean CheckSelectData() {
		return this.idTablePanel.checkSelectID();
	}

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
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if (guiCenter.GenerateAutoConnect()) {
				SendCommand();
			}
		}
	};

	/**
	 * Only constructs the format help dialog for ID files with the frame as owner; the reference
	 * is not kept.
	 */
	class HelpAction extends AbstractAction {
		protected HelpAction() {
			super("Help Control");
		}

		public void actionPerformed(ActionEvent e) {
			@SuppressWarnings("unused")
			DialogFormatFileID dFile = new DialogFormatFileID(frame);
		}
	}

	/**
	 * Unlike NewMenuAction, this puts the new table inside the current detailPanel rather than
	 * replacing detailPanel in resultPanel. idTablePanel is updated either way, so later commands
	 * read the new table.
	 */
	class OpenDefaultAction extends AbstractAction {
		protected OpenDefaultAction() {
			super("OpenDefault Control");
		}

		public void actionPerformed(ActionEvent e) {
			detailPanel.removeAll();
			detailPanel.add(CreateIDTable(""), BorderLayout.CENTER);
			detailPanel.invalidate();
			detailPanel.validate();
		}
	}

	/**
	 * Loads the ID table from a file chosen by the user and reports any import problem afterwards.
	 */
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
			// setCurrentDirectory given a file uses its parent folder, so the dialog reopens in
			// the folder of the last chosen file.
			chooser.setCurrentDirectory(chooser.getSelectedFile());

			int returnVal = chooser.showOpenDialog(frame);
			// Only an approved choice loads a file; cancelling leaves the current table untouched.
			if (chooser != null && returnVal == JFileChooser.APPROVE_OPTION) {
				detailPanel.removeAll();
				detailPanel.add(CreateIDTable(chooser.getSelectedFile().getAbsolutePath()), BorderLayout.CENTER);
				detailPanel.invalidate();
				detailPanel.validate();

				// The new table is shown first, then its import message is checked by file name;
				// an empty message means the import raised nothing and no warning is shown.
				String msgError = idTablePanel.getMsg_Result_ImportData(chooser.getSelectedFile().getName());
				if (!StringUtil.isEmpty(msgError)) {
					Dialogbox.createDialogWarning(frame, "Open File Error", msgError, 300, 50);
				}
			}
		}
	}

}
