/*
 * Builds a Swing panel where the user enters a 16-character ID and a 16-character name, packs them
 * into a byte request for writing a master card, and hands that request to guiCenter, which
 * returns a result panel. The constructor that takes a PwdManager shows a login dialog first and
 * builds the form only after the password check passes; the other constructor builds the form at
 * once. On submit, CommandAction checks the fields and the connection, then SendCommand reads the
 * customer code from the current path. If that code is missing, blank or "***", a confirm dialog,
 * the customer-code dialog and SaveConfigFile write MURD67.CFG, and SendCommand runs again.
 * resultPanel stays fixed while detailPanel is swapped between the form and the result, and
 * dlgConfirm always holds the most recently opened confirm dialog.
 */
package server.gui.hardware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import server.file.FileIOManager;
import server.file.PwdManager;
import server.gui.GuiCenter;
import server.gui.dialogbox.DialogCustomerCode;
import server.gui.dialogbox.DialogLogIn;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.obj.FormatFileCRU;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utility.file.FileUtility;
import server.utility.gui.Accessory;
import server.utility.process.DestroyDialogbox;
import server.utillty.util.ColorUtil;
import server.utillty.util.StringUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.plain.JTextFieldLimit;
import utility.plain.JTextFieldLimitReserve;

public class WriteCardMasterPanel extends JPanel{
	
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private JFrame frame = null;
	/**
	 * Shared by every listener below: each new confirm dialog overwrites this reference, and the
	 * handlers close whichever dialog it holds at the time.
	 */
	private JDialog dlgConfirm = null;
	/**
	 * Always the exact component currently inside resultPanel, because SendCommand and
	 * NewMenuAction call remove with it before adding a replacement.
	 */
	private JPanel detailPanel = null;
	private JPanel resultPanel = null;
	/**
	 * Hidden while the entry form is showing and visible only after a result panel has replaced
	 * it.
	 */
	private JButton btReNew = null;
	/**
	 * Set only by the login constructor; LoginAction calls checkPasswordLogIn on it, so that
	 * listener needs this constructor.
	 */
	private PwdManager pwd = null;
	
	private DialogLogIn dlgLogin = null;
	private DestroyDialogbox dlgThread = null;
	private DialogCustomerCode dlgCustomer = null;
	
	private JTextFieldBorder txtID = null;
	private JTextFieldBorder txtName = null;
	
	/**
	 * Builds the full form immediately, with no login step.
	 */
	public WriteCardMasterPanel(GuiCenter guiCenter, FileIOManager fileIO, String command){
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.frame = guiCenter.getFrame();
		
		setLayout(new BorderLayout());
		add(CreateBody(),BorderLayout.CENTER);
	}
	
	/**
	 * Adds no body here; CreateBody runs inside LoginAction on success. LoginAction and
	 * CloseAction are instance field initializers, which run before this constructor body, so they
	 * are already non-null when passed to the dialog.
	 */
	public WriteCardMasterPanel(GuiCenter guiCenter, FileIOManager fileIO, String command, PwdManager pwd){
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.pwd = pwd;
		this.frame = guiCenter.getFrame();
		
		setLayout(new BorderLayout());
		dlgLogin = new DialogLogIn(frame, LabelUtil.dlg_login_write_master_card, "group-key.png", LabelUtil.lb_log_in, LoginAction, CloseAction, false);
		// DestroyDialogbox is started with the login dialog, and LoginAction later calls
		// setDone(false) on it after a successful login.
		dlgThread = new DestroyDialogbox(dlgLogin);
		dlgThread.start();
		dlgLogin.getUserField().grabFocus();
		
	}
	
	/**
	 * Stacks the title row with the renew button, the entry form and the command button, then
	 * wraps them in a PanelBasicClose titled with the menu name.
	 */
	private JComponent CreateBody(){
		String menuTitle = LabelUtil.menuCardWriteMaster;
		String menuDetail = LabelUtil.lb_select_taff+menuTitle;
		
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("write-card.png", menuTitle, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11),BorderLayout.CENTER);
		introPanel.add(CreateButtonReNew(), BorderLayout.EAST);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel,BorderLayout.PAGE_START);
		panelDetail.add(CreateDetails(),BorderLayout.CENTER);
		panelDetail.add(CreateButton(),BorderLayout.PAGE_END);
		
		Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12, emptyBorder, null, 10, 
				"close-box-red.png", null, null, null, guiCenter);	
		panelBody.add(panelDetail,BorderLayout.CENTER);
		
		return panelBody;
	}
	
	private JComponent CreateDetails(){
		detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		// The cast relies on CreateMasterCardPanel returning a JPanel. This assignment also
		// replaces the panel created two lines above.
		detailPanel = (JPanel) CreateMasterCardPanel();
		
		// resultPanel is the fixed container; later swaps only change its center child, so the
		// rest of the layout stays untouched.
		resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel,BorderLayout.CENTER);
		return resultPanel;
	}
	
	private JComponent CreateButton(){
		ButtonCenter btCommand = new ButtonCenter(LabelUtil.menuCardWriteMaster,FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuCardWriteMaster);
		// Every press goes through CommandAction's checks before any request is built.
		btCommand.addActionListener(CommandAction);
		
		Component[] compArray = {btCommand};
		guiCenter.RegisterMouseListener(compArray);
		
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 1, 100, 5, 5, 0, 10, 15, 25, 165);
		
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel,BorderLayout.EAST);
		return panelButton;
		
	}
	
	private JComponent CreateButtonReNew(){
		Border empBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border empOutlineBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		
		Accessory accessor = new Accessory();
		btReNew = accessor.createButton(LabelUtil.bt_renew, "", new NewMenuAction(), null, true, 
				StringUtil.createImageIcon(getClass(), "app-windows-new.png", true),
				StringUtil.createImageIcon(getClass(), "app-windows-new-rollver.png", true), ""
				, FontUtil.angsaNormal10, Color.WHITE, Color.BLACK, empBorder, empOutlineBorder, -3, false);
		btReNew.setName("Write Master Card Renew");
		// Starts hidden because there is no result to clear yet.
		btReNew.setVisible(false);
		
		Component[] compArray = {btReNew};
		guiCenter.RegisterMouseListener(compArray);
		
		return btReNew;
	}
	
	private JComponent CreateMasterCardPanel(){
		
		// Each call replaces txtID and txtName, so the new form starts with empty fields and the
		// old text is dropped.
		txtID = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		// The 16-character cap matches the 16-character padding of the ID in GenerateDataRequest.
		txtID.setDocument(new JTextFieldLimitReserve(16, true));
		
		JPanel idPanel = new JPanel(new SpringLayout());
		idPanel.setBackground(Color.WHITE);
		idPanel.add(new MyLabelUI(LabelUtil.lb_id_card));
		idPanel.add(txtID);	
		SpringUtilities.makeGridColRow(idPanel, 1, 2, 30, 10, 10, 3, 10, 0, 30, 180);
		
		
		txtName = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		// The name is also capped at 16 characters, the same width it is padded to in the request.
		txtName.setDocument(new JTextFieldLimit(16, true, false));
		
		JPanel namePanel = new JPanel(new SpringLayout());
		namePanel.setBackground(Color.WHITE);
		namePanel.add(new MyLabelUI(LabelUtil.lb_type_name));
		namePanel.add(txtName);
		SpringUtilities.makeGridColRow(namePanel, 1, 2, 30, 10, 10, 3, 10, 0, 30, 180);
		
		
		JPanel idcardPanel = new JPanel(new BorderLayout());
		idcardPanel.add(idPanel,BorderLayout.WEST);
		idcardPanel.add(namePanel,BorderLayout.CENTER);
		
		JLabel labelIDCard = new JLabel(" Data for write master card ");
		labelIDCard.setForeground(Color.BLUE);
		
		JPanel descPanel = new JPanel(new SpringLayout());
		descPanel.setBackground(Color.WHITE);
		descPanel.setBorder(new ComponentTitledBorder(labelIDCard, descPanel, FontUtil.serifNomal11, descPanel.getBackground(), 3));
		descPanel.add(idcardPanel);
		SpringUtilities.makeGridColRow(descPanel, 1, 1, 10, 15, 0, 0, 0, 10, 60, 10);
		
		
		JPanel panelBody = new JPanel(new SpringLayout());
		panelBody.setBackground(Color.WHITE);
		
		panelBody.add(descPanel);
		
		SpringUtilities.makeCompactGrid(panelBody, 1, 1, 10, 0, 10, 2);
		
		return panelBody;
	}
	
	/**
	 * Reached from CommandAction, AutoConnection and SaveConfigFile. A null code opens the
	 * customer-code path with haveFile false, which creates a new config. A "***" or blank code
	 * passes true, which patches the existing file instead.
	 */
	private void SendCommand(){
		if(guiCenter.CheckSelectTAFF()){
			String customerCode = fileIO.getMasterCard(fileIO.getCurPath());
			if(customerCode == null){
				dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, "Confirm File", "Now !, Configuration file not found.\nAre you want to set configuration file?", ChangePanel, new DisplayCustomerCode(false), null);
				dlgConfirm.setVisible(true);
			}else{
				if(customerCode.equals("***") || customerCode.trim().length() == 0){
					dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, "Confirm File", "Now !, Configuration file not found.\nAre you want to set configuration file?", ChangePanel, new DisplayCustomerCode(true), null);
					dlgConfirm.setVisible(true);
				}else{
					// Remove, add, then invalidate and validate so the panel lays out the new
					// center component; without the revalidation the old layout stays on screen.
					resultPanel.remove(detailPanel);
					detailPanel = guiCenter.CallResultCommandPanel(guiCenter, fileIO, command, GenerateDataRequest(customerCode));
					resultPanel.add(detailPanel,BorderLayout.CENTER);
					resultPanel.invalidate();
					resultPanel.validate();
					// The result is now showing, so the renew button is offered to return to a
					// blank form.
					btReNew.setVisible(true);
				}
			}
			
		}else{
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	/**
	 * Concatenates the ID padded to 16 characters, the name padded to 16 characters, the customer
	 * code and "01". With a 3-character code that is 16+16+3+2 = 37 characters, which are encoded
	 * with the LabelUtil.fontThaiByte charset. The app-code/sector bytes for 2 and the single byte
	 * of "1" are appended after them.
	 */
	private byte[] GenerateDataRequest(String customerCode){
		byte[] arr_data = null;
		try {
			arr_data = (String.valueOf(StringUtil.padStr(txtID.getText().trim(), 16, ' ', false))+
					StringUtil.padStr(txtName.getText().trim(), 16, ' ', false)+customerCode+"01").
					getBytes(LabelUtil.fontThaiByte);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		byte[] arr_app = TAFFCommand.getAppcodeAndSector(2);
		byte[] arr_clsTrans = "1".getBytes();
		// The result is sized to exactly fit the three arrays, which are copied back to back in
		// the order data, app code, transaction class.
		byte[] result = new byte[arr_data.length+arr_app.length+arr_clsTrans.length];
		System.arraycopy(arr_data, 0, result, 0, arr_data.length);
		System.arraycopy(arr_app, 0, result, arr_data.length, arr_app.length);
		System.arraycopy(arr_clsTrans, 0, result, arr_data.length+arr_app.length, arr_clsTrans.length);
		
		return result;
	}
	
	/**
	 * Checks run in order: an empty ID, then an empty name, then the connection. Each failure
	 * shows a warning and moves focus to the missing field.
	 */
	ActionListener CommandAction = new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			
			if(txtID.getText().trim().length() == 0){
				Dialogbox.createDialogWarning(frame, "Warning Insert Data", "Please Insert ID for write master card ! ", 290, 50);
				txtID.grabFocus();
				
			}else{
				
				if(txtName.getText().trim().length() == 0){
					Dialogbox.createDialogWarning(frame, "Warning Insert Data", "Please Insert Name for write master card! ", 290, 50);
					txtName.grabFocus();
				}else{
					
					if(guiCenter.checkConnectionTAFF()){
						SendCommand();
					}else{
						// When not connected, the user is offered AutoConnection, which connects
						// and then sends.
						dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect
								, LabelUtil.msg_confirm_program_connect, AutoConnection, null, null);
						dlgConfirm.setVisible(true);
					}
				}
			}
			
		}
	};
	
	/**
	 * Closes the connection prompt and retries the send only if GenerateAutoConnect reports
	 * success; otherwise nothing more happens.
	 */
	ActionListener AutoConnection = new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if(guiCenter.GenerateAutoConnect()){
				SendCommand();
			}
		}
	};
	
	/**
	 * On a valid password, builds and adds the body, closes the dialog and relays out this panel.
	 * It then records the command with guiCenter so the login is tied to this menu. A wrong
	 * password shows an error label and leaves the dialog open.
	 */
	ActionListener LoginAction = new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if(dlgLogin != null){
				String userLogin = dlgLogin.getUserName();
				String passLogin = dlgLogin.getPassWord();
				
				if(pwd.checkPasswordLogIn(userLogin, passLogin, true)){
					WriteCardMasterPanel.this.add(CreateBody(),BorderLayout.CENTER);
					
					dlgThread.setDone(false);
					
					dlgLogin.setVisible(false);
					dlgLogin.dispose();
					WriteCardMasterPanel.this.invalidate();
					WriteCardMasterPanel.this.validate();
					
					guiCenter.setLoginCommand(command);
				}else{
					dlgLogin.CreateLabel("x-cross16.png", LabelUtil.msg_err_login, false);
				}
			}
		}
	};
	
	ActionListener CloseAction = new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if(dlgLogin != null){
				dlgLogin.setVisible(false);
				dlgLogin.dispose();
			}
			// Clearing the login command with an empty string marks that no login is active for
			// any menu.
			guiCenter.setLoginCommand("");
		}
	};
	
	/**
	 * Closes the current confirm dialog and asks guiCenter to show the panel named "TAFFConfig".
	 */
	ActionListener ChangePanel = new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if(dlgConfirm != null){
				dlgConfirm.setVisible(false);
				dlgConfirm.dispose();
			}
			guiCenter.CallSelectTAFFPanel("TAFFConfig");
		}
	};
	
	/**
	 * Returns from a result to a fresh, empty form and hides the renew button again.
	 */
	class NewMenuAction extends AbstractAction{
		
		protected NewMenuAction(){
			super("NewMenu Control");
		}
		
		@Override
		public void actionPerformed(ActionEvent e){
			resultPanel.remove(detailPanel);
			detailPanel = (JPanel) CreateMasterCardPanel();
			resultPanel.add(detailPanel,BorderLayout.CENTER);
			resultPanel.invalidate();
			resultPanel.validate();
			btReNew.setVisible(false);
		}
		
	}
	
	/**
	 * Closes the confirm dialog and opens the customer-code dialog, passing the same haveFile flag
	 * on to SaveConfigFile.
	 */
	class DisplayCustomerCode extends AbstractAction{
		
		boolean haveFile = false;
		
		protected DisplayCustomerCode(boolean haveFile){
			super("Displaydlg Customer Code Control");
			this.haveFile = haveFile;
		}
		
		@Override
		public void actionPerformed(ActionEvent e){
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			
			dlgCustomer = new DialogCustomerCode(frame, "Insert Customer Code", new SaveConfigFile(haveFile));
			dlgCustomer.setVisible(true);
		}
	}
	
	/**
	 * Accepts only a code of exactly 3 characters; an empty code and a wrong length each get their
	 * own red message, and the dialog stays open. An accepted code is written to MURD67.CFG before
	 * the send is retried.
	 */
	class SaveConfigFile extends AbstractAction{
		
		boolean haveFile = false;
		
		protected SaveConfigFile(boolean haveFile){
			super("Save config Control");
			this.haveFile = haveFile;
		}
		
		@Override
		public void actionPerformed(ActionEvent e){
			
			if(dlgCustomer != null){
				String customerCode = dlgCustomer.getTxtCustomer();
				if(customerCode.length() == 0){
					dlgCustomer.ChangeIntro("Please insert customer code !", Color.RED);
				}else{
					if(customerCode.length() != 3){
						dlgCustomer.ChangeIntro("Please insert customer code 3 character!", Color.RED);
					}else{
						// Resets the message to black so the dialog does not keep a red warning
						// from an earlier attempt.
						dlgCustomer.ChangeIntro("Please insert customer code 3 character!", Color.BLACK);
						dlgCustomer.setVisible(false);
						dlgCustomer.dispose();
						
						if(haveFile){
							// write
							byte[] fileData = FileUtility.readFileToByte(fileIO.getCurPath() + "MURD67.CFG");
							// If the existing file cannot be read, a default config is built
							// exactly as in the create branch.
							if(fileData == null){
								FormatFileCRU CRUconfig = new FormatFileCRU();
								CRUconfig.setCustomerCode(customerCode);
								FileUtility.writeDataToFileOnReplace(fileIO.getCurPath(), "MURD67.CFG", CRUconfig.getDataCFG());
								
							}else{
								// customer code is stored at offset 135 of the config data
								byte[] b_customer_code = customerCode.getBytes();
								// Overwrites the code in place and keeps every other byte of the
								// file. With a single-byte default charset, code "ABC" fills bytes
								// 135, 136 and 137.
								System.arraycopy(b_customer_code, 0, fileData, 135, b_customer_code.length);
								FileUtility.writeDataToFileOnReplace(fileIO.getCurPath(), "MURD67.CFG", fileData);
							}
							
						}else{
							//create
							FormatFileCRU CRUconfig = new FormatFileCRU();
							CRUconfig.setCustomerCode(customerCode);
							FileUtility.writeDataToFileOnReplace(fileIO.getCurPath(), "MURD67.CFG", CRUconfig.getDataCFG());
						}
						
						// SendCommand reads the code from the file again; if it is still missing
						// or blank, the confirm dialog reopens.
						SendCommand();
					}
				}
			}
			
		}
		
	}
	
}
