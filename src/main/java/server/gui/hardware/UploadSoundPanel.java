/*
 * A Swing panel lets the user pick an MP3 file and one of eight sound types, then sends a request
 * built from them through GuiCenter's result command panel. The constructor builds the body once.
 * It holds a title row with a hidden renew button, a shadowed resultPanel holding the sound form,
 * and a command button. The command button checks the connection (offering auto-connect), a chosen
 * file and a chosen type. SendCommand then swaps the form inside resultPanel for the panel that
 * CallResultCommandPanel returns and shows the renew button. Renew rebuilds a fresh form and hides
 * itself again.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CreateFileChooser;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utility.file.FileUtility;
import server.utility.file.FilterFile;
import server.utility.file.Sound;
import server.utility.gui.Accessory;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

/**
 * Upload a sound file to the TAFF program
 * <p>UploadSoundPanel</p>
 */
public class UploadSoundPanel extends JPanel {
	
	/**
	 * Shared GUI coordinator that supplies the frame, mouse listener registration, connection
	 * checks and the result panel.
	 */
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	/**
	 * Passed unchanged to CallResultCommandPanel when the request is sent.
	 */
	private String command = null;
	private JFrame frame = null;
	
	/**
	 * Kept as a field so AutoConnection can hide and dispose the same dialog that CommandAction
	 * opened.
	 */
	private JDialog dlgConfirm = null;
	
	/**
	 * Whatever currently sits in resultPanel's center, either the sound form or the command
	 * result. SendCommand and NewMenuAction remove it by this reference, so it must always match
	 * what was added.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	
	private JButton btReNew = null;
	
	/**
	 * These three fields are reassigned on every CreateSoundPanel call, so they refer to the most
	 * recently built form.
	 */
	private JTextFieldBorder txtSound = null;
	private JRadioButton[] chkType = null;
	private ButtonGroup radioGroup = null;

	/**
	 * Constructor for UploadSoundPanel
	 *
	 * @param guiCenter
	 * @param fileIO
	 * @param command
	 */
	public UploadSoundPanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		super();
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		// Read once at construction and used as the parent of every dialog and of the file
		// chooser.
		this.frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuSetSound;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;
		
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("image-upload.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		// The renew button sits at the east of the title row.
		introPanel.add(CreateButtonReNew(), BorderLayout.EAST);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);
		
		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, 
							emptyBorder, null, 10, "close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);
		return panelBody;
	}
	
	private JComponent CreateDetails() {
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		// detailPanel ends up as the form that CreateSoundPanel returns, and the cast holds
		// because that method builds a JPanel.
		detailPanel = (JPanel) CreateSoundPanel();
		
		// A fixed container whose center is swapped between the form and the result, so its shadow
		// border stays in place across swaps.
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		return resultPanel;
	}
	
	private JComponent CreateButton() {
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuSetSound, FontUtil.angsaNormal11);
			btCommand.setName(LabelUtil.menuSetSound);
			btCommand.addActionListener(CommandAction);
		Component[] compArray = { btCommand };
		// Registered with guiCenter like the renew button, so both take part in its shared mouse
		// handling.
		guiCenter.RegisterMouseListener(compArray);
		
		JPanel buttonPanel = new JPanel(new SpringLayout());
			buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);
	
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		return panelButton;
	}
	
	private JComponent CreateButtonReNew() {
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();
		btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction(), null, true, 
					StringUtil.createImageIcon(getClass(), "app-windows-new.png", true), 
					StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true), 
					"", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, 
					empBorder, empOutlineBorder, -3, false);
		btReNew.setName("Upload Sound Renew");
		// Stays hidden until SendCommand succeeds, since there is nothing to renew before a result
		// is shown.
		btReNew.setVisible(false);
		
		Component[] compArray = { btReNew };
		guiCenter.RegisterMouseListener(compArray);
		return btReNew;
	}
	
	private JComponent CreateSoundPanel() {
		txtSound = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.angsaNormal12);
		// Not editable, so the path changes only through OpenFileAction or when the form is
		// rebuilt.
		txtSound.setEditable(false);
		txtSound.setBackground(Color.WHITE);
		
		CreateFileChooser chooser = new CreateFileChooser();
		// A new chooser is made with each form, starting in fileIO's current path and limited by
		// the MP3 filter.
		JFileChooser chooserFile = chooser.createFileChooserOpen(fileIO.getCurPath(), FilterFile.getFilterMP3());
		
		ButtonCenter btOpenFile = new ButtonCenter(LabelUtil.bt_browser, null);
			btOpenFile.addActionListener(new OpenFileAction(frame, chooserFile));
		
		JPanel panelSound = new JPanel(new SpringLayout());
		panelSound.setBackground(Color.WHITE);
			panelSound.add(txtSound);
			panelSound.add(btOpenFile);
		SpringUtilities.makeCompactGridSouthDifXcolLast(panelSound, 1, 2, 0, 0, 1, 3, 0, 20, 20, 300);
		
		JPanel panelTypeSound = new JPanel(new SpringLayout());
		panelTypeSound.setBackground(Color.WHITE);
		
		// Index i labels button i from TAFFCommand.typeSoundList and becomes its action command;
		// for example the fourth button carries "3". The group allows at most one selection, and
		// none is selected at first.
		chkType = new JRadioButton[8];
		radioGroup = new ButtonGroup();
		for (int i = 0; i <= 7; i++) {
			chkType[i] = new JRadioButton(TAFFCommand.typeSoundList[i]);
			chkType[i].setActionCommand(Integer.toString(i));
			chkType[i].setFont(FontUtil.angsaNormal12);
			chkType[i].setBackground(Color.WHITE);
			radioGroup.add(chkType[i]);
			panelTypeSound.add(chkType[i]);
		}
		// Four rows of two columns hold the eight type buttons.
		SpringUtilities.makeCompactGridSouthDifXcolLast(panelTypeSound, 4, 2, 0, 0, 30, 3, 0, 200, 20, 400);
		
		JPanel selectPanel = new JPanel(new SpringLayout());
		selectPanel.setBackground(Color.WHITE);
			selectPanel.add(new MyLabelUI("Select Sound: "));
			selectPanel.add(panelSound);
			selectPanel.add(new MyLabelUI("Select Type Sound: "));
			selectPanel.add(panelTypeSound);
		SpringUtilities.makeCompactGrid(selectPanel, 2, 2, 10, 10, 10, 2);
	
		JPanel descPanel = new JPanel(new SpringLayout());
		descPanel.setBackground(Color.WHITE);
		descPanel.setBorder(new ComponentTitledBorder(new JLabel(), descPanel, FontUtil.serifNomal11, descPanel.getBackground(), 3));
		descPanel.add(selectPanel);
		SpringUtilities.makeGridColRow(descPanel, 1, 1, 10, 10, 0, 0, 0, 10, 130, 10);
		
		JPanel panelBody = new JPanel(new SpringLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(descPanel);
		SpringUtilities.makeCompactGrid(panelBody, 1, 1, 10, 0, 10, 2);
		return panelBody;
	}
	
	private void SendCommand() {
		if (guiCenter.CheckSelectTAFF()) {
			// Swapping a child of a shown container needs invalidate and validate so the layout is
			// redone and the result appears.
			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command, GenerateDataRequest());
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
			
			btReNew.setVisible(true);
		} else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	private byte[] GenerateDataRequest() {
		String result = "";
			
		// getSelection would be null with no type chosen; CommandAction only reaches SendCommand
		// after confirming one of the eight is selected.
		String soundSelected = radioGroup.getSelection().getActionCommand();
		
		// Get File Sound from Sound Type Selected
		String fileSound = TAFFCommand.getFileNameOfSoundAction(soundSelected);
		
		// If reading the file yields null, nothing is copied and result stays empty, so the
		// request is an empty byte array. Otherwise type "2" with sound file name F gives the text
		// "2,F".
		byte[] data = FileUtility.readFileToByte(txtSound.getText().trim());
		if (data != null) {
			// Copy File Sound to Sound
			FileUtility.writeDataToFileOnReplace(fileIO.getPathSound(), fileSound, data);
			// Data Sound Selected + "," + Name File Sound
			result = soundSelected + "," + fileSound;
		}
		
		// Encoded with the platform default charset.
		return result.getBytes();
	}

	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Checks run in a fixed order (connection, then a non-empty path, then a selected
			// type), and only the first failing check shows its dialog.
			if (guiCenter.checkConnectionTAFF()) {
				if (txtSound.getText().trim().length() != 0) {
					if (!chkType[0].isSelected() 
							&& !chkType[1].isSelected()
							&& !chkType[2].isSelected()
							&& !chkType[3].isSelected()
							&& !chkType[4].isSelected()
							&& !chkType[5].isSelected()
							&& !chkType[6].isSelected()
							&& !chkType[7].isSelected()) {
						Dialogbox.createDialogWarning(frame, "Error Select Type", "Please select type sound.", 300, 50);
					} else {
						SendCommand();
					}
				} else {
					Dialogbox.createDialogWarning(frame, LabelUtil.msg_err_select_file, LabelUtil.msg_err_select_file_sound, 300, 50);
				}
			} else {
				// AutoConnection is passed as the confirm action of this dialog.
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};
	ActionListener AutoConnection = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			// On a successful auto-connect the same event is replayed through CommandAction, so
			// every check runs again. On failure nothing more happens.
			if (guiCenter.GenerateAutoConnect()) {
				CommandAction.actionPerformed(e);
			}
		}
	};
	
	/**
	 * Rebuilds a fresh form, discarding the chosen file and type, and puts it back in resultPanel
	 * in place of the shown result.
	 */
	class NewMenuAction extends AbstractAction {
		protected NewMenuAction() {
			super("NewMenu Control");
		}
		public void actionPerformed(ActionEvent e) {
			resultPanel.remove(detailPanel);
			detailPanel = (JPanel) CreateSoundPanel();
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
			
			btReNew.setVisible(false);
		}
	}
	
	//=========== inner class Open File ============= 
	class OpenFileAction extends AbstractAction {
		
		/**
		 * These fields shadow the outer frame, and the chooser belongs to the form that created
		 * this action.
		 */
		JFrame frame;
		JFileChooser chooser;
		String currentFile = null;

		OpenFileAction(JFrame frame, JFileChooser chooser) {
			super("Open...");
			this.chooser = chooser;
			this.frame = frame;
		}
		
		public void actionPerformed(ActionEvent arg0) {
			int returnVal = chooser.showOpenDialog(frame);
			// Acts only when the user approves a file; cancel or an error leaves the text field as
			// it was.
			if (chooser != null && returnVal == JFileChooser.APPROVE_OPTION) {
				// The reformatted path is used only to check the file through Sound, while the
				// field shows the chooser's raw path, which GenerateDataRequest later reads.
				String pathSound = StringUtil.changeFormatPath(chooser.getSelectedFile().getPath());

				Sound sound = new Sound(pathSound);
				File fileSound = sound.getFileName();
				// A null file name rejects the choice. Clearing the field then makes CommandAction
				// stop at its empty-path check.
				if (fileSound != null) {
					txtSound.setText(chooser.getSelectedFile().getPath());
				} else {
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_set_file, "Please check file sound again", 300, 50);
					txtSound.setText("");
				}
			}
		}
	}
}
