/*
 * Lets the user pick a picture file, preview it, and send its bytes with the command string to
 * GuiCenter, which returns a result panel. The constructor builds a titled body around
 * resultPanel, whose center first holds the picture-selection form. After a send, that center is
 * swapped for the panel GuiCenter returns and the renew button appears; renew rebuilds an empty
 * form and hides the button again. The send button checks the connection first, offering an
 * auto-connect confirm dialog when it is down, then requires a non-empty path and a selected TAFF
 * before the file is read. The handlers share state through txtPic, labelPic, detailPanel,
 * resultPanel, btReNew and dlgConfirm.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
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
import server.utility.file.FileUtility;
import server.utility.file.FilterFile;
import server.utility.file.Picture;
import server.utility.gui.Accessory;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

public class UploadPicturePanel extends JPanel {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	/**
	 * Passed unchanged to CallResultCommandPanel on every send.
	 */
	private String command = null;

	private JFrame frame = null;
	/**
	 * Kept in a field so AutoConnection can hide and dispose the same dialog that CommandAction
	 * opened.
	 */
	private JDialog dlgConfirm = null;
	/**
	 * Always the panel currently in the center of resultPanel; SendCommand and NewMenuAction
	 * remove it by this reference, so it must be updated whenever the center is replaced.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	
	// COMPONENT
	private JButton btReNew = null;
	/**
	 * Holds the chosen file path; it is not editable, so only OpenFileAction sets it, and both the
	 * emptiness check and GenerateDataRequest read it.
	 */
	private JTextFieldBorder txtPic = null;
	private JLabel labelPic = null;
	
	/**
	 * frame is taken from guiCenter before CreateBody runs because CreatePicturePanel hands it to
	 * OpenFileAction.
	 */
	public UploadPicturePanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {

		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;

		this.frame = guiCenter.getFrame();

		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	private JComponent CreateBody() {

		String menuTitle = LabelUtil.menuSetPicture;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		// TITLE
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("image-upload.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		// The renew button sits at the east of the title bar and starts hidden.
		introPanel.add(CreateButtonReNew(), BorderLayout.EAST);

		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);
		
		// BODY 
		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody =  new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12,
				emptyBorder, null, 10, "close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);

		return panelBody;
	}

	private JComponent CreateDetails() {

		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		// The form from CreatePicturePanel becomes detailPanel, the reference later removed from
		// resultPanel.
		detailPanel = (JPanel) CreatePicturePanel();
		
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		return resultPanel;
		
	}

	private JComponent CreateButton() {

		// SEND
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuSetPicture, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuSetPicture);
		// CommandAction is an instance field initializer, so it is already assigned when the
		// constructor body calls CreateBody.
		btCommand.addActionListener(CommandAction);
		
		Component[] compArray = { btCommand };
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
							"", FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, empBorder, empOutlineBorder, -3, false);

		btReNew.setName("Upload Picture Renew");
		// Shown by SendCommand after a result replaces the form and hidden again by NewMenuAction.
		btReNew.setVisible(false);
		
		Component[] compArray = { btReNew };
		guiCenter.RegisterMouseListener(compArray);
		
		return btReNew;
	}

	/**
	 * Runs once at build time and again on each renew; every call creates new txtPic and labelPic
	 * objects and a new chooser, so the fields always refer to the newest form and a renew drops
	 * the previous selection.
	 */
	private JComponent CreatePicturePanel() {

		// txt file name
		txtPic = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.angsaNormal12);
		// Read-only so the path can come only from the chooser, where the picture is checked
		// before the path is stored.
		txtPic.setEditable(false);
		txtPic.setBackground(Color.WHITE);

		// BUTTON SELECT FILE
		CreateFileChooser chooser = new CreateFileChooser();
		// The chooser starts in fileIO's current path and uses the filter from
		// FilterFile.getFilterBMP.
		JFileChooser chooserFile = chooser.createFileChooserOpen(fileIO.getCurPath(), FilterFile.getFilterBMP());
		
		ButtonCenter btOpenFile = new ButtonCenter(LabelUtil.bt_browser, null);
		btOpenFile.addActionListener(new OpenFileAction(frame, chooserFile));

		// ensamble panel search
		JPanel panelPic = new JPanel(new SpringLayout());
		panelPic.add(txtPic);
		panelPic.add(btOpenFile);
		SpringUtilities.makeCompactGridSouthDifXcolLast(panelPic, 1, 2, 0, 0, 1, 3, 0, 20, 20, 300);

		JLabel lbRemark = new JLabel();
		lbRemark.setFont(FontUtil.angsaNormal12); 
		lbRemark.setForeground(Color.BLUE);
		lbRemark.setText("*** Automatic resize by software ***");

		JLabel lbRemark1 = new JLabel();
		lbRemark1.setFont(FontUtil.angsaNormal12);
		lbRemark1.setText("# Dimensions 480 x 182 Pixels for CRU-67 ( width x height )");
		
		JLabel lbRemark2 = new JLabel();
		lbRemark2.setFont(FontUtil.angsaNormal12);
		lbRemark2.setText("# Dimensions 800 x 480 Pixels for CRU-71 ( width x height )");

		// select pic panel
		JPanel selectPanel = new JPanel(new SpringLayout());
		selectPanel.setBackground(Color.WHITE);
		
		selectPanel.add(new MyLabelUI("Select Picture: "));
		selectPanel.add(panelPic);
		// The empty labels fill the first column so the eight components form the 4 x 2 grid
		// below, with each remark under the path field.
		selectPanel.add(new MyLabelUI(""));
		selectPanel.add(lbRemark);
		selectPanel.add(new MyLabelUI(""));
		selectPanel.add(lbRemark1);
		selectPanel.add(new MyLabelUI(""));
		selectPanel.add(lbRemark2);
		
		SpringUtilities.makeCompactGrid(selectPanel, 4, 2, 35, 10, 10, 2);

		labelPic = new JLabel();
		labelPic.setBackground(Color.WHITE);
		// The preview reserves 480 x 182, matching the first dimension listed in the remarks.
		labelPic.setPreferredSize(new Dimension(480, 182));
		
		// DESCRIPTION PANEL
		JPanel descPanel = new JPanel(new SpringLayout());
		descPanel.setBackground(Color.WHITE);
		descPanel.setBorder(new ComponentTitledBorder(new JLabel(), descPanel, FontUtil.serifNomal11, descPanel.getBackground(), 3));
		
		descPanel.add(selectPanel);			
		SpringUtilities.makeGridColRow(descPanel, 1, 1, 10, 10, 0, 0, 0, 10, 100, 10);

		// ensamble panel
		JPanel panelBody = new JPanel(new SpringLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(descPanel);
		panelBody.add(labelPic);

		// Two rows by one column: the form above the preview.
		SpringUtilities.makeCompactGrid(panelBody, 2, 1, 10, 0, 10, 2);

		return panelBody;
	}

	/**
	 * Called only from CommandAction after the connection and non-empty path checks pass; if no
	 * TAFF is selected, the form stays and a warning is shown.
	 */
	private void SendCommand() {

		if (guiCenter.CheckSelectTAFF()) {
			
			// Remove panel last
			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command, GenerateDataRequest());

			// generate new panel
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			// invalidate then validate makes Swing lay out resultPanel again so the new center
			// panel appears.
			resultPanel.invalidate();
			resultPanel.validate();
			
			btReNew.setVisible(true);
		
		} else {
			
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}

	private byte[] GenerateDataRequest() {

		// Trims the path the same way CommandAction does before its emptiness check, then reads
		// the whole file into memory.
		return FileUtility.readFileToByte(txtPic.getText().trim());
	}

	// ************************ Listener ****************************
	class NewMenuAction extends AbstractAction {

		protected NewMenuAction() {
			super("NewMenu Control");
		}

		public void actionPerformed(ActionEvent e) {

			// Reverses SendCommand: the result panel is swapped back for a fresh empty form.
			resultPanel.remove(detailPanel);
			detailPanel = (JPanel) CreatePicturePanel();
			
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
			
			btReNew.setVisible(false);
		}
	}
	
	ActionListener CommandAction = new ActionListener() {

		public void actionPerformed(ActionEvent e) {

			// check connection 
			if (guiCenter.checkConnectionTAFF()) {

				// check file name
				if (txtPic.getText().trim().length() != 0) {
				
					SendCommand();	

				} else {

					Dialogbox.createDialogWarning(frame,
							LabelUtil.msg_err_file, LabelUtil.msg_err_not_found_file_pic, 300, 50);
				}

				
			} else {

				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,
						LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect,
						AutoConnection, null, null);
				
				dlgConfirm.setVisible(true);
			}
		}
	};

	ActionListener AutoConnection = new ActionListener() {
		public void actionPerformed(ActionEvent e) {

			// The confirm dialog is closed before the reconnect attempt. CommandAction, with its
			// file-name check, runs again only if GenerateAutoConnect returns true.
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();

			// check connection TAFF
			if (guiCenter.GenerateAutoConnect()) {
				
				// The same event is passed on, so if CommandAction's connection check fails again,
				// a new confirm dialog replaces dlgConfirm.
				CommandAction.actionPerformed(e);
			}
		}
	};

	class OpenFileAction extends AbstractAction {

		/**
		 * One chooser is kept per form, so repeated browses on the same form start in the last
		 * folder used.
		 */
		JFileChooser chooser;
		JFrame frame;
		String currentFile = null;

		OpenFileAction(JFrame frame, JFileChooser chooser) {
			
			super("Open...");
			this.chooser = chooser;
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent arg0) {

			// The modal dialog returns APPROVE_OPTION only when the user confirms a file; cancel
			// or close leaves the current path and preview unchanged.
			int returnVal = chooser.showOpenDialog(frame);

			if (chooser != null && returnVal == JFileChooser.APPROVE_OPTION) {

				// The reformatted path is used only to load the picture; txtPic receives the
				// chooser's unformatted path.
				String pathPic = StringUtil.changeFormatPath(chooser.getSelectedFile().getPath());
				Picture pic = new Picture(pathPic);

				ImageIcon icon = pic.getImageIcon();

				// A null icon means Picture could not give an image for the file, and the warning
				// below is shown instead of a preview.
				if (icon != null) {

					// set display panel
					txtPic.setText(chooser.getSelectedFile().getPath());
					labelPic.setIcon(icon);
					
				} else {

					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_set_file,
							"File size 255 KB (262,134 bytes) \n"
							+ "And Dimensions 480 x 182 Only \n" + "Please check size picture again", 300, 50);
				
					// Clearing the path makes a later send stop at the file-not-found warning
					// instead of reading a rejected file.
					txtPic.setText("");
					labelPic.setIcon(null);
				}
			}
		}
	}
}
