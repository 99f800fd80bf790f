/*
 * Builds a Swing panel where the user picks an MP4 video, copies it into the configured video
 * folder and sends its file name as the payload of a command. The Browse button fills a read-only
 * path field. The command button checks the connection (or offers an auto-connect dialog), then
 * the field, then the TAFF selection, before SendCommand swaps the form for the result panel that
 * guiCenter supplies. The Renew button rebuilds the form and hides itself again. resultPanel,
 * detailPanel, txtVideo and btReNew are shared by these handlers.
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
import server.utility.file.Video;
import server.utility.gui.Accessory;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

public class UploadVideoPanel extends JPanel {

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	/**
	 * Passed unchanged to guiCenter.CallResultCommandPanel together with the generated payload.
	 */
	private String command = null;
	private JFrame frame = null;
	/**
	 * Kept in a field so AutoConnection can hide and dispose the same dialog that CommandAction
	 * opened.
	 */
	private JDialog dlgConfirm = null;
	/**
	 * Always the panel currently in the center of resultPanel. The swaps remove this reference, so
	 * it must match the component that was actually added.
	 */
	private JPanel detailPanel = null;
	// Body
	private JPanel resultPanel = null;
	// Button ReNew
	private JButton btReNew = null;
	
	/**
	 * Holds the full path chosen in the file chooser; an empty text blocks sending.
	 */
	private JTextFieldBorder txtVideo = null;

	public UploadVideoPanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
	
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		// The frame is fetched before CreateBody runs, because CreateVideoPanel hands it to
		// OpenFileAction as the dialog parent.
		frame = guiCenter.getFrame();

		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);

	}

	private JComponent CreateBody() {

		String menuTitle = LabelUtil.menuSetVideo;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("image-upload.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		introPanel.add(CreateButtonReNew(), BorderLayout.EAST);

		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.PAGE_END);

		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder, null, 10, "close-box-red.png", null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);

		return panelBody;
	}

	private JComponent CreateDetails() {

		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
	
		// Replaces the panel created just above; this video panel is the one later removed by
		// SendCommand or NewMenuAction.
		detailPanel = (JPanel) CreateVideoPanel() ;

		// Fixed container whose center child is swapped between the input form and the command
		// result.
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		
		return resultPanel;

	}

	private JComponent CreateButton() {

		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuSetVideo, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuSetVideo);
		// CommandAction is an instance field initializer, so it is already set when the
		// constructor calls CreateBody.
		btCommand.addActionListener(CommandAction);

		// add component to listener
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

	 	Border empBorder = BorderFactory.createEmptyBorder(5,5,5,5);
	 	Border empOutlineBorder = BorderFactory.createEmptyBorder(5,5,5,5);
		
 		 Accessory accessor = new Accessory();
		 btReNew = accessor.createButton(
		    		LabelUtil.bt_renew, "", new NewMenuAction(), null, true,
		            StringUtil.createImageIcon(getClass(), "app-windows-new.png", true),
		            StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true),
		            "",FontUtil.angsaNormal10,Color.WHITE,Color.BLACK,
		            empBorder,empOutlineBorder, -3, false);
		    
		 btReNew.setName("Upload Video Renew");
		 // Hidden until SendCommand shows a result, so the form can only be reset after a command.
		 btReNew.setVisible(false);

		// add component to listener
		Component[] compArray = { btReNew };
		guiCenter.RegisterMouseListener(compArray);

		return btReNew;
	}
	
	/**
	 * Each call creates a new txtVideo and chooser, so Renew also discards the previous selection.
	 * The chooser opens at fileIO's current path and filters MP4 files.
	 */
	private JComponent CreateVideoPanel() {

	
		txtVideo = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.angsaNormal12);
		txtVideo.setEditable(false);
		txtVideo.setBackground(Color.WHITE);

		CreateFileChooser chooser = new CreateFileChooser();
		JFileChooser chooserFile = chooser.createFileChooserOpen(fileIO.getCurPath(),FilterFile.getFilterMP4());

		ButtonCenter btOpenFile = new ButtonCenter(LabelUtil.bt_browser, null);
		btOpenFile.addActionListener(new OpenFileAction(frame, chooserFile));
		
		JPanel panelVideo = new JPanel(new SpringLayout());
		panelVideo.add(txtVideo);
		panelVideo.add(btOpenFile);
		SpringUtilities.makeCompactGridSouthDifXcolLast(panelVideo, 1, 2, 
	            0, 0, 1, 3, 0, 20, 20, 300);

		 // row 2  
		JLabel lbRemark1 = new JLabel();
		lbRemark1.setFont(FontUtil.angsaNormal12);
		lbRemark1.setForeground(Color.red);
		lbRemark1.setText("*** Transfer data 10MB / 1 Minute");

		JPanel selectPanel = new JPanel(new SpringLayout());
		selectPanel.setBackground(Color.WHITE);
		selectPanel.add(new MyLabelUI("Select Video: "));
		selectPanel.add(panelVideo);
		selectPanel.add(new MyLabelUI(""));
		selectPanel.add(lbRemark1);
		
		// 2x2 grid: the empty MyLabelUI in the second row keeps the transfer remark aligned under
		// the path field.
		SpringUtilities.makeCompactGrid(selectPanel, 2, 2, 
				41, 10, 10, 2);
		
		JPanel descPanel = new JPanel(new SpringLayout());
		descPanel.setBackground(Color.WHITE);
		descPanel.setBorder(new ComponentTitledBorder(
				new JLabel(), descPanel, FontUtil.serifNomal11, descPanel.getBackground(),3));
		descPanel.add(selectPanel);

		// springLayout
		SpringUtilities.makeGridColRow(descPanel, 1, 1, 10, 10,
            		0, 0, 0, 10, 60, 10);
		
		JPanel panelBody = new JPanel(new SpringLayout());
		panelBody.setBackground(Color.WHITE);
		panelBody.add(descPanel);

		SpringUtilities.makeCompactGrid(panelBody, 1, 1, 
	            10, 0, 10, 2);

		return panelBody;

	}
	
	class NewMenuAction extends AbstractAction {

		protected NewMenuAction() {
			super("NewMenu Control");
		}

		/**
		 * Puts a freshly built input form back into resultPanel, then relays it out with
		 * invalidate and validate.
		 */
		public void actionPerformed(ActionEvent e) {
			
			resultPanel.remove(detailPanel);
			
			detailPanel = (JPanel) CreateVideoPanel() ;
			resultPanel.add(detailPanel, BorderLayout.CENTER);

			resultPanel.invalidate();
			resultPanel.validate();
			// display of button Renew
			btReNew.setVisible(false);
		}
	}
	
	/**
	 * GenerateDataRequest is evaluated as an argument, so the video is copied before the result
	 * panel is built.
	 */
	private void SendCommand() {
		// check select Taff
		if (guiCenter.CheckSelectTAFF()) {

			resultPanel.remove(detailPanel);
			detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command, GenerateDataRequest());
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			
			resultPanel.invalidate();
			resultPanel.validate();
			// display of button Renew
			btReNew.setVisible(true);
			
		} else {
			guiCenter.ShowDialogWarningSelectTAFF();
		}

	}
	/**
	 * Copies the chosen file into fileIO's video folder under a name ending in .mp4 and returns
	 * that name as bytes. For example, "C:/v/clip.MP4" gives "clip.mp4".
	 */
	private byte[] GenerateDataRequest() {
		String result = "";
		
		String fileVideo = new File(txtVideo.getText()).getName();
		// A file name shorter than four characters makes substring throw
		// StringIndexOutOfBoundsException.
		fileVideo = fileVideo.substring(0, fileVideo.length()-4) + ".mp4"; // replace the last four characters (extension) with .mp4
		
		// If the read returns null, nothing is written and the payload is an empty byte array.
		byte[] data = FileUtility.readFileToByte(txtVideo.getText());
		if(data != null) {
			FileUtility.writeDataToFileOnReplace(fileIO.getPathVideo(), fileVideo, data);
			result = fileVideo;
		}
		
		return result.getBytes();
	}
	
	/**
	 * Connection is checked before the file, so an unconnected user gets the connect prompt even
	 * with no file chosen.
	 */
	ActionListener CommandAction = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			// check connection
			if (guiCenter.checkConnectionTAFF()) {
				
				// check text select file show menu upload video
				if( txtVideo.getText().length() != 0 ) {
					SendCommand();
				} else {
					Dialogbox.createDialogWarning(frame, LabelUtil.msg_err_select_file,
							LabelUtil.msg_err_select_file_video, 300, 50);
				}
				

			} else {

				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,
						LabelUtil.dlg_program_connect,
						LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}

		}
	};

	/**
	 * Closes the confirm dialog first, then proceeds only if auto-connect succeeds, repeating the
	 * same empty-field check as CommandAction.
	 */
	ActionListener AutoConnection = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if(guiCenter.GenerateAutoConnect()) {
				if( txtVideo.getText().length() != 0 ) {
					SendCommand();
				} else {
					Dialogbox.createDialogWarning(frame, LabelUtil.msg_err_select_file,
							LabelUtil.msg_err_select_file_video, 300, 50);
				}
			}
			
		}
	};
	
	/**
	 * Handles the Browse button: shows the MP4 chooser and accepts a file only if Video can
	 * resolve it.
	 */
	class OpenFileAction extends AbstractAction {

		 JFileChooser chooser;
		 String currentFile = null;
		 JFrame frame = null;

		 OpenFileAction(JFrame frame, JFileChooser chooser) {
		     super("Open...");
		
		     this.chooser = chooser;
		     this.frame = frame;

		 }

		 public void actionPerformed(ActionEvent arg0) {
			 
		   int returnVal = chooser.showOpenDialog(frame);
		   if (chooser != null && returnVal == JFileChooser.APPROVE_OPTION) {
			   
			   // The path is reformatted only for the Video check; txtVideo keeps the chooser's
			   // original path.
			   String pathVideo = StringUtil.changeFormatPath(chooser.getSelectedFile().getPath());
			   Video video = new Video(pathVideo);
			   File fileVideo = video.getFileName();
			   
			   // A null file from Video counts as an unusable video, so the field is cleared and
			   // sending stays blocked.
			   if(fileVideo != null) {
				   txtVideo.setText(chooser.getSelectedFile().getPath());
			   } else {
				   Dialogbox.createDialogWarning(frame, LabelUtil.dlg_err_set_file, "Please check file video again", 300, 50);
				   txtVideo.setText("");
			   } 
		    
		   }
		 }
	}
}
