/*
 * Swing panel that lets the user pick a picture, preview it and send it as a picture slide. The
 * browse button fills the path field and a preview label. The command button first checks the
 * connection, offering an auto-connect confirm dialog if needed. It then resizes the picture to
 * 800 x 480, writes it as a JPG into the slide image folder and hands the file name bytes to
 * guiCenter. The result panel guiCenter returns replaces the form inside resultPanel, and the
 * renew button swaps a freshly built form back in.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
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

public class UploadPictureSlidePanel extends JPanel {
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	// jFrame
	private JFrame frame = null;
	/**
	 * Kept as a field so AutoConnection, which fires from inside this dialog, can hide and dispose
	 * the same instance CommandAction opened.
	 */
	private JDialog dlgConfirm = null;
	// panel
	private JPanel detailPanel = null;
	/**
	 * resultPanel is the fixed container, and detailPanel is whichever child it currently shows:
	 * the selection form or the command result panel. Every swap removes detailPanel first, so
	 * this field must always point at that child.
	 */
	private JPanel resultPanel = null;
	/**
	 * Hidden until a command has been sent, and hidden again after renewing.
	 */
	private JButton btReNew = null;
	// txt
	private JTextFieldBorder txtPic = null;
	private JLabel labelPic = null;

	/**
	 * The frame must be read from guiCenter before CreateBody, because CreatePictureSlidePanel
	 * passes it to OpenFileAction and the warning dialogs.
	 */
	public UploadPictureSlidePanel(final GuiCenter guiCenter, final FileIOManager fileIO, final String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		frame = guiCenter.getFrame();
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
	}

	/**
	 * Lays out the title row with the renew button on its east side, the form in the centre and
	 * the command button at the bottom. It wraps all of this in a closable panel.
	 */
	private JComponent CreateBody() {
		final String menuTitle = LabelUtil.menuSetPicSlide;
		final String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		final JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("image-upload.png", menuTitle, FontUtil.angsaBOLD14, menuDetail,
				FontUtil.serifNomal11), BorderLayout.CENTER);
		introPanel.add(CreateButtonReNew(), BorderLayout.EAST);
		// ===============================================================SETTING
		final JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);
		// ================================================================BODY
		final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		final JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder, null,
				10, "close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);

		return panelBody;
	}

	private JComponent CreateDetails() {
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		// The form becomes detailPanel, so the first swap in SendCommand removes exactly this
		// component from resultPanel.
		detailPanel = (JPanel) CreatePictureSlidePanel();
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		return resultPanel;
	}

	private JComponent CreateButton() {
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuSetPicSlide, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuSetPicSlide);
		// Clicks go through CommandAction, which runs the connection and file checks before
		// anything is sent.
		btCommand.addActionListener(CommandAction);
		final Component[] compArray = { btCommand };
		guiCenter.RegisterMouseListener(compArray);
		final JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);

		final JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		return panelButton;
	}

	private JComponent CreateButtonReNew() {
		final Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		final Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);

		final Accessory accessor = new Accessory();
		btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction(), null, true,
				StringUtil.createImageIcon(getClass(), "app-windows-new.png", true),
				StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true), "", FontUtil.angsaNormal10,
				Color.WHITE, Color.BLACK, empBorder, empOutlineBorder, -3, false);
		btReNew.setName("Upload Picture Slide Renew");
		// Starts hidden because there is no result to leave yet.
		btReNew.setVisible(false);
		final Component[] compArray = { btReNew };
		guiCenter.RegisterMouseListener(compArray);
		return btReNew;
	}

	/**
	 * Builds a new selection form each time it is called, including a new file chooser. That
	 * chooser opens at fileIO's current path and is filtered to JPG, so a renewed form starts with
	 * an empty path and no preview.
	 */
	private JComponent CreatePictureSlidePanel() {
		txtPic = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.angsaNormal12);
		txtPic.setEditable(false);
		txtPic.setBackground(Color.WHITE);
		// Create Path
		final CreateFileChooser chooser = new CreateFileChooser();
		final JFileChooser chooserFile = chooser
				.createFileChooserOpen(fileIO.getCurPath(), FilterFile.getFilterJPG());
		
		ButtonCenter btOpenFile = new ButtonCenter(LabelUtil.bt_browser, null);
		btOpenFile.addActionListener(new OpenFileAction(frame, chooserFile));
		// panel select
		final JPanel panelPictureSlide = new JPanel(new SpringLayout());
		panelPictureSlide.add(txtPic);
		panelPictureSlide.add(btOpenFile);
		SpringUtilities.makeCompactGridSouthDifXcolLast(panelPictureSlide, 1, 2, 0, 0, 1, 3, 0, 20, 20, 300);

		final JLabel lbRemark = new JLabel();
		lbRemark.setFont(FontUtil.angsaNormal12);
		lbRemark.setForeground(Color.BLUE);
		lbRemark.setText("*** Automatic resize by software ***");
		final JLabel lbRemark1 = new JLabel();
		lbRemark1.setFont(FontUtil.angsaNormal12);
		lbRemark1.setText("# Dimensions 800 x 480 Pixels ( width x height )");

		final JPanel selectPanel = new JPanel(new SpringLayout());
		selectPanel.setBackground(Color.WHITE);
		selectPanel.add(new MyLabelUI("Select Picture: "));
		selectPanel.add(panelPictureSlide);
		selectPanel.add(new MyLabelUI(""));
		selectPanel.add(lbRemark);
		selectPanel.add(new MyLabelUI(""));
		selectPanel.add(lbRemark1);
		SpringUtilities.makeCompactGrid(selectPanel, 3, 2, 35, 10, 10, 2);

		labelPic = new JLabel();
		labelPic.setBackground(Color.WHITE);
		// The preview area is 400 x 240, half of the 800 x 480 size the picture is resized to
		// before sending.
		labelPic.setPreferredSize(new Dimension(400, 240));

		final JPanel descPanel = new JPanel(new SpringLayout());
		descPanel.setBackground(Color.WHITE);
		descPanel.setBorder(new ComponentTitledBorder(new JLabel(), descPanel, FontUtil.serifNomal11, descPanel
				.getBackground(), 3));
		descPanel.add(selectPanel);

		SpringUtilities.makeGridColRow(descPanel, 1, 1, 10, 10, 0, 0, 0, 10, 80, 10);

		final JPanel panelBody = new JPanel(new SpringLayout());
		panelBody.setBackground(Color.WHITE);

		panelBody.add(descPanel);
		panelBody.add(labelPic);

		SpringUtilities.makeCompactGrid(panelBody, 2, 1, // rows, cols
				10, 0, // initX, initY
				10, 2); // xPad, yPad

		return panelBody;
	}

	/**
	 * Callers only reach this with a non-empty path or after auto-connect. If the selection check
	 * fails, a warning is shown instead of sending. If the picture cannot be read or written, the
	 * form stays in place and only a warning appears.
	 */
	private void SendCommand() {
		if (guiCenter.CheckSelectTAFF()) {
			final byte[] data = GenerateDataRequest();
			if (data.length == 0) {
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_set_file,
						"Please check file picture again", 300, 50);
				return;
			}
			// Swaps the form for the result panel; invalidate and validate make the container lay
			// out its new child.
			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command, data);
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();

			// Lets the user return to a fresh form from the result view.
			btReNew.setVisible(true);
		} else {
			// show dialog wait select taff
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}

	/**
	 * Resizes the selected picture to 800 x 480 pixels and saves it as JPG in the slide image folder.
	 * 
	 * @return the saved picture file name as bytes, empty if nothing was saved
	 */
	private byte[] GenerateDataRequest() {
		String result = "";
		BufferedImage originalImage;
		try {
			File picFile = new File(txtPic.getText());
			originalImage = ImageIO.read(picFile);
			// ImageIO.read returns null when no installed reader handles the file, and then
			// nothing is written and the result stays empty.
			if (originalImage != null) {
				BufferedImage resizeImage = Picture.resizeImage(originalImage, 800, 480);
				String fileName = picFile.getName();
				// Drops the last four characters and appends .jpg. For example, beach.png becomes
				// beach.jpg. The name is appended straight to the slide folder path, so that path
				// must already end with a separator.
				fileName = fileName.substring(0, fileName.length() - 4) + ".jpg";
				ImageIO.write(resizeImage, "jpg", new File(fileIO.getPathImgSlide() + fileName));
				result = fileName;
			}
		} catch (IOException e) {
		}

		// When reading or writing fails, the result stays "" and SendCommand shows a warning
		// instead of sending the command.
		return result.getBytes();
	}

	/**
	 * Checks the connection first, then that a picture was chosen, and only then calls
	 * SendCommand.
	 */
	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
			if (guiCenter.checkConnectionTAFF()) {
				if (txtPic.getText().length() != 0) {
					SendCommand();
				} else {
					Dialogbox.createDialogWarning(frame, LabelUtil.msg_err_select_file,
							LabelUtil.msg_err_select_file_pic_slide, 300, 50);
				}
			} else {
				// Confirming this dialog runs AutoConnection.
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect,
						LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};

	/**
	 * Closes the confirm dialog before trying to connect and sends only when the connection
	 * succeeds. An empty path there makes ImageIO.read throw, which leads to the warning in
	 * SendCommand.
	 */
	ActionListener AutoConnection = new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if (guiCenter.GenerateAutoConnect()) {
				SendCommand();
			}
		}
	};

	// set ReNew
	class NewMenuAction extends AbstractAction {
		protected NewMenuAction() {
			super("NewMenu Control");
		}

		/**
		 * Removes the current result panel and installs a brand new form, discarding the earlier
		 * path and preview.
		 */
		public void actionPerformed(final ActionEvent e) {
			resultPanel.remove(detailPanel);
			detailPanel = (JPanel) CreatePictureSlidePanel();
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();

			btReNew.setVisible(false);
		}
	}

	/**
	 * Handles the browse button. It fills the path field and preview only when the chosen file
	 * loads as an image.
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

		public void actionPerformed(ActionEvent arg0) {
			int returnVal = chooser.showOpenDialog(frame);
			if ((chooser != null) && (returnVal == JFileChooser.APPROVE_OPTION)) {
				// The reformatted path is used only to load the preview. The text field receives
				// the chooser's raw path, which is what GenerateDataRequest later opens.
				String pathPic = StringUtil.changeFormatPath(chooser.getSelectedFile().getPath());
				Picture pic = new Picture(pathPic);
				ImageIcon icon = pic.getImageIcon();
				// A null icon means the picture could not be loaded. Clearing the field then makes
				// the command button show the select-file warning instead of sending.
				if (icon != null) {
					txtPic.setText(chooser.getSelectedFile().getPath());
					labelPic.setIcon(icon);
				} else {
					Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_set_file,
							"Please check file picture again", 300, 50);
					txtPic.setText("");
					labelPic.setIcon(null);
				}
			}
		}
	}

}
