/*
 * Swing panel that picks an employee from an ID table, makes sure a photo named after that
 * employee's ID sits in the photos folder, and then sends the upload command through GuiCenter.
 * The upload button runs CommandAction, which checks the connection, the selection and the photo
 * file in that order. If no photo is stored, a chooser dialog returns a path to
 * AddDataConfigAction, which writes a resized JPEG first. SendCommand swaps the table for the
 * result panel and NewMenuAction swaps it back. The fields detailPanel, resultPanel, idTablePanel
 * and fileChoose are shared state that these handlers replace or reset.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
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
import server.gui.dialogbox.DialogChooseEmployeePicture;
import server.gui.dialogbox.DialogFormatFileID;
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
import server.utillty.util.StringUtil;

import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.layout.SpringUtilities;

public class UploadEmployeePicturePanel extends JPanel {
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	/**
	 * Passed unchanged to CallResultCommandPanel to tell GuiCenter which command result panel to
	 * build.
	 */
	private String command = null;
	private JFrame frame = null;
	private JDialog dlgConfirm = null;
	//------------- Define Panel ---------------------
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private JButton btReNew = null;
	private JPanel toolsPanel = null;
	/**
	 * Replaced by every CreateIDTable call, so getDataID and checkSelect always read the table
	 * built last.
	 */
	private SelectIDCardTable idTablePanel = null;  
	
	/**
	 * Absolute path of a picture chosen in the dialog; GenerateDataRequest uses it once and sets
	 * it back to null, so later calls send only the ID.
	 */
	private String fileChoose = null;
	private DialogChooseEmployeePicture dlgSetChoosePic = null;

	/**
	 * guiCenter must be non-null here, because the frame is read from it before the body is built.
	 */
	public UploadEmployeePicturePanel(GuiCenter guiCenter, FileIOManager fileIO, String command) {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.frame = guiCenter.getFrame();
		this.setLayout(new BorderLayout());
		this.add(CreateBody(),BorderLayout.CENTER);
	}

	private JComponent CreateBody() {
		String menuTitle = LabelUtil.menuUploadEmpPic;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;

		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("user-upload.png", menuTitle, 
				FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11),BorderLayout.CENTER);
		introPanel.add(CreateButtonReNew(),BorderLayout.EAST);

		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1,4,2,2));
		panelDetail.add(introPanel,BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(),BorderLayout.CENTER);
		panelDetail.add(CreateButton(),BorderLayout.PAGE_END);

		Border emptyBorder = new EmptyBorder(0,0,0,0);
		JPanel panelBody = new PanelBasicClose(menuTitle,Color.WHITE,FontUtil.angsaBOLD12,
				emptyBorder,null,10,"close-box-red.png",null,null,null,guiCenter);
		panelBody.add(panelDetail,BorderLayout.CENTER);

		return panelBody;
	}
	
	/**
	 * The BorderLayout panel created first is replaced at once, so detailPanel ends up as the ID
	 * table itself, wrapped in the shadow-bordered resultPanel.
	 */
	private JComponent CreateDetails() {
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		detailPanel = (JPanel)CreateIDTable("");
		
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel,BorderLayout.CENTER);
		return resultPanel;
	}
	
	private JComponent CreateButton() {
		ButtonCenter btHelpFile = new ButtonCenter(StringUtil.createImageIcon(getClass(),"help-browser.png",true));
		btHelpFile.addActionListener(new HelpAction());
		btHelpFile.setName(LabelUtil.menuHelpFormat);
		JPanel helpPanel = new JPanel(new SpringLayout());
		helpPanel.add(btHelpFile);
		
		SpringUtilities.makeGridButton(helpPanel,
	            1,1,
	            13, 5,
	            3, 0,
	            0, 0,
	            22, 24);

		// The chooser is built once and shared by every Import File click, so it keeps its last
		// directory and selected file between clicks.
		CreateFileChooser chooser = new CreateFileChooser();
		JFileChooser chooserFile = chooser.createFileChooserOpen(
				fileIO.getCurPath(),FilterFile.getFilterTXTandCSV());
		ButtonCenter btImportFile = new ButtonCenter("Import File", FontUtil.angsaNormal11);
		btImportFile.addActionListener( new OpenFileAction(frame, chooserFile) );
		btImportFile.setName("Import File");
		
		ButtonCenter btDefaultFile = new ButtonCenter("Default File", FontUtil.angsaNormal11);
		btDefaultFile.addActionListener( new OpenDefaultAction() );
		btDefaultFile.setName("Default File");
		
		JPanel importPanel = new JPanel(new SpringLayout());
		importPanel.add(btImportFile);
		importPanel.add(btDefaultFile);
		
		SpringUtilities.makeGridButton(importPanel,
	            1,2,
	            5, 5,
	            3, 0,
	            0, 0,
	            25, 100);

		toolsPanel = new JPanel(new BorderLayout());
		toolsPanel.add(helpPanel,BorderLayout.WEST);
		toolsPanel.add(importPanel,BorderLayout.CENTER);

		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuUploadEmpPic,FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuUploadEmpPic);
		btCommand.addActionListener(CommandAction);
		
		// Only these four buttons get GuiCenter's mouse listener here; the renew button is
		// registered separately in CreateButtonReNew.
		Component[] compArray = {btCommand,btHelpFile,btImportFile,btDefaultFile};
		guiCenter.RegisterMouseListener(compArray);

		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel,
	            1,1,
	            100, 5,
	            5, 0,
	            10, 15,
	            25, 165);

		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(toolsPanel,BorderLayout.WEST);
		panelButton.add(buttonPanel,BorderLayout.EAST);
	
		return panelButton;
	}
	private JComponent CreateButtonReNew() {
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		
		Accessory accessor = new Accessory();
		btReNew = accessor.createButton(LabelUtil.bt_renew,"",
				new NewMenuAction(),null,true,
				StringUtil.createImageIcon(getClass(),"app-windows-new.png",true),
				StringUtil.createImageIcon(getClass(),"app-windows-new-rollver.png",true),
				"",
				FontUtil.angsaNormal10,Color.WHITE,Color.BLACK,
				empBorder,empOutlineBorder,-3,false);
		btReNew.setName("Upload Picture Renew");
		// Hidden until SendCommand shows a result, and hidden again by NewMenuAction.
		btReNew.setVisible(false);
			
		Component[] compArray = {btReNew};
		guiCenter.RegisterMouseListener(compArray);

		return btReNew; 
		
	}
	
	/**
	 * An empty fileName builds the table without importing a file; a path makes the table load IDs
	 * from that TXT or CSV file.
	 */
	private JComponent CreateIDTable(String fileName) {
		idTablePanel = new SelectIDCardTable(fileIO, false, fileName);
		
		return idTablePanel;
	}
	
	private void SendCommand() {

		// This second check, made on GuiCenter, happens after CommandAction's connection and
		// selection checks have passed.
		if (guiCenter.CheckSelectTAFF()) {
			resultPanel.removeAll();
			detailPanel = guiCenter.CallResultCommandPanel(
					guiCenter, fileIO, command,GenerateDataRequest());
			resultPanel.add(detailPanel, BorderLayout.CENTER);
			// invalidate followed by validate re-lays out the panel after its child has been
			// swapped, so the new result panel appears without resizing the window.
			resultPanel.invalidate();
			resultPanel.validate();
			btReNew.setVisible(true);
			toolsPanel.setVisible(false);

		} else
			guiCenter.ShowDialogWarningSelectTAFF();
		
	}
	
	/**
	 * Returns the selected ID as bytes in the platform default charset. If a picture path is
	 * pending, that picture is first resized to 640 by 480 and written to the photos folder as ID
	 * plus ".jpg". For example, ID 1005 gives the file 1005.jpg.
	 */
	private byte[] GenerateDataRequest() {
		String result = idTablePanel.getDataID();
		
		if(fileChoose != null) {
			String filePicture = result+".jpg";
			try {
				BufferedImage  originalImage = ImageIO.read(new File(fileChoose.trim()));  
				BufferedImage  resizeImageJpg = Picture.resizeImage(originalImage, 640, 480);  
				ImageIO.write(resizeImageJpg, "jpg", new File(fileIO.getPathPhotos()+filePicture));

			} catch (IOException e) { }
			// Cleared even when the read or write failed, so a later SendCommand call never writes
			// the same picture again.
			fileChoose = null;
		}
		return result.getBytes();
	}

	private boolean CheckSelectData() {
		
		return idTablePanel.checkSelect();
	}
	
	/**
	 * True only when ID.jpg exists in the photos folder and can be read, resized to 640 by 480 and
	 * rewritten in place. An IOException leaves the result false.
	 */
	private boolean FindSelectData() {
		boolean result = false;
		String dataIDJpg = idTablePanel.getDataID()+".jpg";
		if(FileUtility.checkFileExists(fileIO.getPathPhotos(),dataIDJpg)) {
			try {
				String pathImg = fileIO.getPathPhotos()+dataIDJpg;
				BufferedImage  originalImage = ImageIO.read(new File(pathImg));  
				BufferedImage  resizeImageJpg = Picture.resizeImage(originalImage, 640, 480);  
				ImageIO.write(resizeImageJpg, "jpg", new File(pathImg));
				result = true;
			} catch (IOException e) { }
		}
		
		return result;
	}

	/**
	 * Upload button handler. When the program is not connected, it asks for confirmation and hands
	 * over to AutoConnection. When no employee is selected, it warns. When a stored photo is
	 * found, it sends straight away. Otherwise it opens the picture chooser.
	 */
	ActionListener CommandAction = new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
		if(guiCenter.checkConnectionTAFF()) {
			if(CheckSelectData()) {
				if(FindSelectData()) 		
					SendCommand();
				else {
					// ถามต้องการทำก่อนมั๊ยว่ามี file picture ยัง
					// ถ้าต้องแล้วให้ เลือก file 
					addActionListener( new ActionListener() {
						public void actionPerformed( ActionEvent e) {
						}
					});
				}
			}
			else 
				Dialogbox.createDialogWarning(
						frame,"Please Select Employee",
						LabelUtil.msg_err_select_emp_for_upload,300, 50);
		} else {
			// Kept in a field so that AutoConnection can close and dispose this dialog when its
			// confirm button fires.
			dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,
					LabelUtil.dlg_program_connect,
					LabelUtil.msg_confirm_program_connect,
					AutoConnection,null,null);
			dlgConfirm.setVisible(true);
		}
	}
	
	// This opens the picture chooser dialog at a fixed position (330, 225) with size 578x125. Its
	// result comes back through AddDataConfigAction.
	private void addActionListener(ActionListener actionListener) {
		int x = 330;
		int y = 225;
		int width = 578;			
		int higth = 125;
		dlgSetChoosePic = new DialogChooseEmployeePicture(frame,x,y,width,higth,AddDataConfigAction);
		dlgSetChoosePic.setVisible(true);	
	}};
	
	/**
	 * Receives the chooser dialog's result as the action command: "0" means no file was picked,
	 * and any other value is taken as the picture path.
	 */
	ActionListener AddDataConfigAction = new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
			if(!e.getActionCommand().equals("0")) {
				// The dialog is closed before any processing, so the warning shown on failure is
				// not stacked over it.
				dlgSetChoosePic.setVisible(false);
				dlgSetChoosePic.dispose();
				
				fileChoose = e.getActionCommand();
				// Trace for ID 1005 with a chosen path: this call writes 1005.jpg and clears
				// fileChoose. FindSelectData then finds and re-resizes the file, and SendCommand's
				// own GenerateDataRequest sends just "1005" as bytes.
				GenerateDataRequest();
				if(FindSelectData())
					SendCommand();
				else
					Dialogbox.createDialogWarning(frame,"Upload Picture Error",
							"Cannot store the selected employee picture.",300, 50);
			}
			else {
				dlgConfirm = Dialogbox.createDialogWarning(frame,
						LabelUtil.msg_err_select_file,
						"Please select file employee picture for upload.",300, 50);
				
			}
		}};
	
	/**
	 * Confirm handler for the connection dialog. It closes the dialog and, only if
	 * GenerateAutoConnect reports success, runs the upload handler again from its first check.
	 */
	ActionListener AutoConnection = new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if(guiCenter.GenerateAutoConnect())
				CommandAction.actionPerformed(e);
		}};

		/**
		 * Renew button action. It puts a fresh ID table with no import file back in place of the
		 * result panel and restores the import tools, so a new upload can start.
		 */
		class NewMenuAction extends AbstractAction {
			protected NewMenuAction() {
				super("NewMenu Control");
			}

			public void actionPerformed(ActionEvent e) {
				resultPanel.remove(detailPanel);
				
				detailPanel = (JPanel)CreateIDTable("");
				resultPanel.add(detailPanel,BorderLayout.CENTER);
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

	/**
	 * Default File button. It rebuilds the ID table without an import file inside the current
	 * detailPanel, clearing any IDs loaded earlier.
	 */
	class OpenDefaultAction extends AbstractAction {
		protected OpenDefaultAction() {
			super("OpenDefault Control");
		}

		public void actionPerformed(ActionEvent e) {
			detailPanel.removeAll();
			detailPanel.add(CreateIDTable(""),BorderLayout.CENTER);
			detailPanel.invalidate();
			detailPanel.validate();
		}
	}

		/**
		 * Import File button. It opens the shared chooser and, on approval, rebuilds the table
		 * from the selected file.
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
				// Opening at the previously selected file's location makes repeated imports start
				// where the last one ended.
				chooser.setCurrentDirectory(chooser.getSelectedFile());

				int returnVal = chooser.showOpenDialog(frame); 
												
				if (chooser != null && returnVal == JFileChooser.APPROVE_OPTION) {
					detailPanel.removeAll();
					detailPanel.add(CreateIDTable(chooser.getSelectedFile().getAbsolutePath()),BorderLayout.CENTER);					
					detailPanel.invalidate();
					detailPanel.validate();
					
					// Read after CreateIDTable has replaced idTablePanel, so the message belongs
					// to this import; an empty message means the file loaded without error.
					String msgError = idTablePanel.getMsg_Result_ImportData(chooser.getSelectedFile().getName());
					if(!StringUtil.isEmpty(msgError))
						Dialogbox.createDialogWarning(frame,"Open File Error",msgError,300, 50);
				}
			}
		}
}
