/*
 * Builds a Swing panel that sends an ID table to connected hardware. The user loads ID entries
 * into a SelectIDCardTable, either from a chosen text or CSV file or through the default action,
 * ticks which of MU, Reader 1 and Reader 2 to update, and presses the command button.
 * CommandAction checks the connection and offers auto-connect if it is down. SendCommand then
 * validates the input and swaps the table inside resultPanel for the result panel that guiCenter
 * builds. After a send, the renew button rebuilds the table and check boxes and restores the
 * import tools; the handlers all share and reassign the panel fields.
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

public class UploadIDTablePanel extends JPanel{

	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;

	private JFrame frame = null;

	private JDialog dlgConfirm = null;

	/**
	 * Holds whatever sits in the centre of resultPanel: the ID table at first and after renew, and
	 * the command result after a send.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	private JButton btReNew = null;
	
	private JPanel toolsPanel = null;
	
	/**
	 * Replaced on every CreateIDTable call; SendCommand, GenerateDataRequest and OpenFileAction
	 * always read the most recently built table.
	 */
	private SelectIDCardTable idTablePanel = null;
	
	/**
	 * Recreated by CreateSelect on renew, so these fields always point at the boxes currently on
	 * screen; their states form the status part of the request.
	 */
	private JCheckBox chkMU,chkRD1;
	private JCheckBox chkRD2 = null;

	// CONSTRUCTOR
	public UploadIDTablePanel( GuiCenter guiCenter, FileIOManager fileIO, String command ){
		// guiCenter must be non-null, since the frame used as every dialog's parent is taken from
		// it here.
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;

		this.frame = guiCenter.getFrame();

		this.setLayout(new BorderLayout());
		this.add(CreateBody(),BorderLayout.CENTER);
	}

	/**
	 * Lays out a title strip with the hidden renew button on its east side, the table area in the
	 * centre and the buttons below, all wrapped in a closable panel.
	 */
	private JComponent CreateBody(){
		String menuTitle = LabelUtil.menuUploadIDTable;		
		String menuDetail = LabelUtil.lb_select_taff+menuTitle;

		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(
				new PanelTitleInner("user-upload.png",menuTitle,FontUtil.angsaBOLD14,
						menuDetail,FontUtil.serifNomal11), BorderLayout.CENTER);

		introPanel.add(CreateButtonReNew(),BorderLayout.EAST);

		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));

		panelDetail.add(introPanel,BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(),BorderLayout.CENTER);
		panelDetail.add(CreateButton(),BorderLayout.PAGE_END);

		Border emptyBorder = new EmptyBorder(0,0,0,0);

		PanelBasicClose panelBody = new PanelBasicClose( menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder,
				null, 10, "close-box-red.png", null, null, null, guiCenter );
		panelBody.add(panelDetail, BorderLayout.CENTER);

		return panelBody;

	}

	private JComponent CreateDetails(){
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);

		// detailPanel ends up being the ID table itself, so the panel created just above is
		// replaced before it is used.
		detailPanel = (JPanel)CreateIDTable("");

		// Kept as a field because SendCommand and NewMenuAction swap its centre component.
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(CreateSelect(),BorderLayout.NORTH);
		resultPanel.add(detailPanel,BorderLayout.CENTER);

		return resultPanel;
	}

	private JComponent CreateButton(){
		//Button Help
		ButtonCenter btHelpFile = new ButtonCenter(StringUtil.createImageIcon(getClass(), "help-browser.png",true));
		btHelpFile.addActionListener(new HelpAction());
		btHelpFile.setName(LabelUtil.menuHelpFormat);

		JPanel helpPanel = new JPanel(new SpringLayout());
		helpPanel.add(btHelpFile);
		SpringUtilities.makeGridButton(helpPanel,1,1,13,5,3,0,0,0,22,24);
		
		//Button Import File
		CreateFileChooser chooser = new CreateFileChooser();
		// One chooser is built per panel, starting at fileIO's current path and filtered to text
		// and CSV files. It is reused on every click, so it keeps the last selected file.
		JFileChooser chooserFile = chooser.createFileChooserOpen(fileIO.getCurPath(), FilterFile.getFilterTXTandCSV());
		
		ButtonCenter btImportFile = new ButtonCenter("Import File",FontUtil.angsaNormal11);
		btImportFile.addActionListener(new OpenFileAction(frame,chooserFile));
		btImportFile.setName("Import File");
		
		//Button Default File
		ButtonCenter btDefaultFile = new ButtonCenter("Default File",FontUtil.angsaNormal11);
		btDefaultFile.addActionListener(new OpenDefaultAction());
		btDefaultFile.setName("Default File");
		
		JPanel importPanel = new JPanel(new SpringLayout());
		importPanel.add(btImportFile);
		importPanel.add(btDefaultFile);
		
		SpringUtilities.makeGridButton(importPanel,1,2,5,5,3,0,0,0,25,100);
		
		//Panel Tools
		toolsPanel = new JPanel(new BorderLayout());
		toolsPanel.add(helpPanel,BorderLayout.WEST);
		toolsPanel.add(importPanel,BorderLayout.CENTER);

		//Button Upload ID Table
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuUploadIDTable,FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuUploadIDTable);
		// CommandAction is an instance field initializer, so it already exists when the
		// constructor calls CreateBody and this method.
		btCommand.addActionListener(CommandAction);
		
		//Register MouseEvent
		Component[] compArray = new Component[]{btCommand,btHelpFile,btImportFile,btDefaultFile};
		guiCenter.RegisterMouseListener(compArray);

		
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel,1,1,100,5,5,0,10,15,25,165);

		JPanel panelButton = new JPanel(new BorderLayout());
		
		panelButton.add(toolsPanel,BorderLayout.WEST);
		panelButton.add(buttonPanel,BorderLayout.EAST);
		
		return panelButton;
	}

	/**
	 * The renew button starts hidden; SendCommand shows it after a successful send, and
	 * NewMenuAction hides it again.
	 */
	private JComponent CreateButtonReNew(){		
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Accessory accessor = new Accessory();

		btReNew = accessor.createButton(LabelUtil.bt_renew,"",
				new NewMenuAction(),
				null,true,
				StringUtil.createImageIcon(getClass(), "app-windows-new.png",true),
				StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png",true),
				"",FontUtil.angsaNormal10,Color.WHITE,Color.BLACK,
				empBorder,empOutlineBorder, -3, false);

		btReNew.setName("Upload ID Table Renew");
		btReNew.setVisible(false);
		
		Component[] compArray = new Component[]{btReNew};
		guiCenter.RegisterMouseListener(compArray);

		return btReNew;
	}

	/**
	 * All three boxes start selected. This also runs on renew, when the earlier select panel was
	 * already removed by SendCommand's removeAll.
	 */
	private JComponent CreateSelect(){
		chkMU = new JCheckBox("Update MU");
		chkMU.setSelected(true);
		chkMU.setBackground(Color.WHITE);

		chkRD1 = new JCheckBox("Update Reader 1");
		chkRD1.setSelected(true);
		chkRD1.setBackground(Color.WHITE);

		chkRD2 = new JCheckBox("Update Reader 2");
		chkRD2.setSelected(true);
		chkRD2.setBackground(Color.WHITE);

		//GroupCheckBox
		JPanel groupPanel = new JPanel();
		groupPanel.setLayout(new GridLayout(1,3,0,0));
		groupPanel.setBackground(Color.WHITE);
		groupPanel.setPreferredSize(new Dimension(100,50));
		groupPanel.add(chkMU);
		groupPanel.add(chkRD1);
		groupPanel.add(chkRD2);
		
		JPanel selectPanel = new JPanel(new SpringLayout());
		selectPanel.setBackground(Color.WHITE);
		selectPanel.add(new MyLabelUI("Status:"));
		selectPanel.add(groupPanel);
		selectPanel.add(new MyLabelUI(""));

		SpringUtilities.makeCompactGridSouthDifXcolLast(selectPanel,
				1,3,
				15,5,6,0,
				0,150,20,432);
		
		return selectPanel;
	}

	private JComponent CreateIDTable(String fileName){
		idTablePanel = new SelectIDCardTable(fileIO,true,fileName); //false = readonly ,true = enable 
		return idTablePanel;
	}

	/**
	 * Checks run in a fixed order: TAFF selection first, then at least one update target, then at
	 * least one selected ID. Only when all pass is a request built, and any failure shows its own
	 * warning and leaves the table untouched.
	 */
	private void SendCommand(){
		if(guiCenter.CheckSelectTAFF()){

			if(!chkMU.isSelected() && !chkRD1.isSelected() && !chkRD2.isSelected()){
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_upload_id_table, 
						LabelUtil.msg_err_upload_ID_table_status, 290, 50);
				
			}else if(CheckSelectData() == true){

				// removeAll also drops the select panel, so the check boxes are gone until renew
				// rebuilds them.
				resultPanel.removeAll();
				detailPanel = (JPanel)guiCenter.CallResultCommandPanel(guiCenter,fileIO,command, GenerateDataRequest(),idTablePanel.getEmpDB());

				resultPanel.add(detailPanel,BorderLayout.CENTER);
				resultPanel.invalidate();
				resultPanel.validate();
				
				btReNew.setVisible(true);
				// Hiding the tools means the import and default actions can only fire while a
				// table, not a result, is in detailPanel.
				toolsPanel.setVisible(false);
			}else{
				Dialogbox.createDialogWarning(frame, LabelUtil.dlg_warning_upload_id_table, 
						LabelUtil.msg_err_upload_ID_table, 290, 50);
				
			}

		}else{
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	/**
	 * The status is the three check-box values joined in the fixed order MU, Reader 1, Reader 2.
	 * The table then builds the ID list message with that status.
	 */
	private String GenerateDataRequest() {
		String status = StringUtil.getValueFromComponent(chkMU) + StringUtil.getValueFromComponent(chkRD1) + StringUtil.getValueFromComponent(chkRD2);
		String msgResult =  idTablePanel.getDataIDList(status);
		
		return msgResult;
	}
	
	private boolean CheckSelectData(){
	
		return idTablePanel.checkSelectID();
	}

	ActionListener CommandAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// When connected, the command goes straight to SendCommand. Otherwise a confirm dialog
			// offers AutoConnection as its action.
			if(guiCenter.checkConnectionTAFF() == true){  //check connection 
				SendCommand();
			}else{
				dlgConfirm = Dialogbox.createDialogWarningConfirm(
						frame, LabelUtil.dlg_program_connect,
						LabelUtil.msg_confirm_program_connect,
						AutoConnection, null, null);

				dlgConfirm.setVisible(true);
			}
		}
	};

	ActionListener AutoConnection = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Closes the confirm dialog before trying to connect. SendCommand runs only if
			// auto-connect reports success; otherwise nothing on this panel changes.
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if(guiCenter.GenerateAutoConnect() == true){
				SendCommand();
			}
		}
	};

	class NewMenuAction extends AbstractAction {
		protected NewMenuAction() {
			super("NewMenu Control");
		}
		public void actionPerformed(ActionEvent e){
			// At this point detailPanel is the result panel, so removing it and adding a new table
			// and select panel restores the state CreateDetails built.
			resultPanel.remove(detailPanel);
			detailPanel = (JPanel)CreateIDTable("");

			resultPanel.add(CreateSelect(),BorderLayout.NORTH);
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
		public void actionPerformed(ActionEvent e){
			new DialogFormatFileID(frame);
		}
	}

	class OpenDefaultAction extends AbstractAction {
		protected OpenDefaultAction() {
			super("OpenDefault Control");
		}
		public void actionPerformed(ActionEvent e){
			// Clears the current detailPanel and puts a freshly built table in its centre;
			// idTablePanel then refers to the new inner table.
			detailPanel.removeAll();
			detailPanel.add(CreateIDTable(""),BorderLayout.CENTER);
			detailPanel.invalidate();
			detailPanel.validate();
		}
	}
	
	//OPEN ID FILE
	class OpenFileAction extends AbstractAction {
		JFrame frame;
		JFileChooser chooser;
		String currentFile = null;

		OpenFileAction(JFrame frame, JFileChooser chooser) {
			super("Open...");
			this.chooser = chooser;
			this.frame = frame;
		}
		/**
		 * The chooser is opened on the folder of the previously selected file. With no earlier
		 * selection, the argument is null, which JFileChooser treats as the user's default
		 * directory.
		 */
		public void actionPerformed(ActionEvent e) {
			chooser.setCurrentDirectory(chooser.getSelectedFile());
			int returnVal = chooser.showOpenDialog(frame);
			
			// Handle open button action.
			if ((chooser != null) && (returnVal == JFileChooser.APPROVE_OPTION)) {
				detailPanel.removeAll();
				// Builds a new table from the chosen file's absolute path in place of the current
				// contents, the same way the default action does.
				detailPanel.add(CreateIDTable(chooser.getSelectedFile().getAbsolutePath()),BorderLayout.CENTER);
				detailPanel.invalidate();
				detailPanel.validate();
				
				// The new table is asked for an import error for the file's name. A non-empty
				// message is shown as a warning, but the loaded table stays displayed.
				String msgError = idTablePanel.getMsg_Result_ImportData(chooser.getSelectedFile().getName());
				if(!StringUtil.isEmpty(msgError)){
					Dialogbox.createDialogWarning(frame, "Open File Error",
							msgError, 
							300, 50);
				}
			}
			
		}
	}
}
