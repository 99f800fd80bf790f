/*
 * Modal dialog that writes an employee's card data to a selected TAFF device. The user picks a 1K
 * or 4K card and whether to clear transactions, then presses Write. SendCommand checks the device
 * connection, TAFF selection and customer code before any write. generateDataRequest builds the
 * byte request, adding a fingerprint-template section for 4K cards, and a WriteCardWaitThread
 * sends it, logging to txtPane. The typeCard and clearTrn fields carry the last choices, so the
 * selection panel rebuilt by GenerateSuccess shows them again.
 */
package server.gui.dialogbox;

import com.imgGIF.ImgLoading;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SpringLayout;
import javax.swing.border.Border;

import server.WriteCardWaitThread;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.Dialogbox;
import server.obj.FormatFileCRU;
import server.obj.FormatFileID;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utility.file.FileUtility;
import server.utility.gui.Accessory;
import server.utillty.util.ColorUtil;
import server.utillty.util.DatetimeUtil;
import server.utillty.util.StringUtil;

import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;
import utility.splitPaneUI.MySplitPane;
import utility.textPaneUI.MyJTextPane;

/**
 * The left pane comes from guiCenter, so the TAFF device choice lives there; this dialog keeps
 * only the card options, status banner and log.
 */
public class DialogWriteGeneralCard extends JDialog {
	//-[Central Program]-----------------------
	private GuiCenter guiCenter = null;

	private FileIOManager fileIO = null;
	private String command = null;
	private FormatFileID empObj = null;

	private JFrame frame = null;
	private JDialog dlg = null;
	
	private JPanel introPanel = null;
	private JPanel detailPanel = null;

	private MyJTextPane txtPane = null;
	
	private JRadioButton ra1K = null;
	private JRadioButton ra4K = null;
	private JCheckBox chkClearTrans = null;
	
	private DialogCustomerCode dlgCustomer = null;
	private WriteCardWaitThread writeCard = null;
	private JDialog dlgConfirm = null;
	
	/**
	 * Only 1 or 4 is ever stored, taken from the radio buttons in generateDataRequest; it drives
	 * both the request layout and the result banner text.
	 */
	private int typeCard = 1;
	/**
	 * Copied from the checkbox just before a write starts, so a rebuilt selection panel shows the
	 * same checkbox state.
	 */
	private boolean clearTrn = true;

	/**
	 * Modal over the main frame; pack runs after the body is built so the fixed 790x568 body panel
	 * sets the size.
	 */
	public DialogWriteGeneralCard(GuiCenter guiCenter,FileIOManager fileIO,String command,FormatFileID empObj) {
		super(guiCenter.getFrame(), "Write Card Management", true);

		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.empObj = empObj;
		
		this.frame = this.guiCenter.getFrame();
		// Kept so the anonymous listeners can hand this dialog to the write thread.
		this.dlg = this;
		
		this.setLayout(new BorderLayout());

		getContentPane().add(CreateBody(), BorderLayout.CENTER);
		setResizable(false);
		pack();
		setLocationRelativeTo(frame);
	}

	/**
	 * introPanel must exist before ChangeIntroPanel runs, because that method clears and refills
	 * it.
	 */
	public JComponent CreateBody(){
		introPanel = new JPanel(new BorderLayout());
		introPanel.setPreferredSize(new Dimension(0,33));
		introPanel.setBackground(Color.WHITE);
		ChangeIntroPanel("Choose Type Card For Write Card",Color.BLUE);

		detailPanel = new JPanel(new BorderLayout());
		detailPanel.add(introPanel, BorderLayout.NORTH);
		detailPanel.add(CreateSelectPanel(), BorderLayout.CENTER);

		txtPane = new MyJTextPane(12,null,1000);
		JScrollPane scrollPanel = new JScrollPane(txtPane,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));

		JPanel processPanel = new JPanel(new BorderLayout());
		processPanel.setPreferredSize(new Dimension(0,350));
		processPanel.add(scrollPanel, BorderLayout.CENTER);
		
		JPanel resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(CreateButton(), BorderLayout.PAGE_START);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		resultPanel.add(processPanel, BorderLayout.PAGE_END);

		// The split pane puts guiCenter's TAFF selection panel on the left, 185 pixels wide, and
		// this dialog's controls on the right.
		MySplitPane splitPanel = new MySplitPane(JSplitPane.HORIZONTAL_SPLIT,0.0,2,
				guiCenter.CreateSelectTAFFOnlyPanel(command,true),resultPanel,false,ColorUtil.colorBgPanel);
		splitPanel.setDividerLocation(185);

		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(790, 568));
		panel.add(splitPanel, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Both buttons share buttonListener, which tells them apart by the action commands "Write" and
	 * "Close".
	 */
	public JToolBar CreateButton(){
		Border empBorder = BorderFactory.createEmptyBorder(1,3,1,3);
		Accessory accessor = new Accessory();

		JButton btWriteCard = accessor.createButton(LabelUtil.bt_write_card, "", buttonListener,"Write",null,true,
				StringUtil.createImageIcon(getClass(), "vcard-edit.png", true),null,"",
				FontUtil.angsaNormal11,Color.WHITE,Color.BLACK,empBorder);
		
		JButton btClose = accessor.createButton("Close", "", buttonListener,"Close",null,true,
				StringUtil.createImageIcon(getClass(),"remove.png",true), null, "", 
				FontUtil.angsaNormal11,Color.WHITE,Color.BLACK, empBorder);
		
		JPanel labelPanel = new JPanel(new BorderLayout());
		labelPanel.setBackground(Color.WHITE);
		labelPanel.add(new MyLabelUI(("Data Card ID --> "+(empObj!=null?empObj.getIdCard():"")), 10, Color.BLUE, FontUtil.tahomaBOLD16), BorderLayout.WEST);

		JToolBar toolBar = accessor.createToolBar(null, false, new Insets(7, 5, 5, 5));
		toolBar.add(btWriteCard);
		toolBar.addSeparator();
		toolBar.add(btClose);
		toolBar.addSeparator();
		toolBar.add(labelPanel);
		return toolBar;
	}

	/**
	 * Builds new radio buttons and a new checkbox and stores them in the fields each time, so
	 * later reads of the fields see the newest panel. The initial state comes from typeCard and
	 * clearTrn rather than defaults.
	 */
	private JPanel CreateSelectPanel(){
		
		ra1K = new JRadioButton();
		ra1K.setBackground(Color.WHITE);
		ra4K = new JRadioButton();
		ra4K.setBackground(Color.WHITE);
		ButtonGroup group = new ButtonGroup();
		group.add(ra1K);
		group.add(ra4K);
		JPanel radioPanel = new JPanel(new SpringLayout());
		radioPanel.setBackground(Color.WHITE);
		radioPanel.add(ra1K);
		radioPanel.add(new MyLabelUI("Write Card 1K",10,Color.BLACK,FontUtil.tahomaNormal16),BorderLayout.CENTER);
		radioPanel.add(ra4K);
		radioPanel.add(new MyLabelUI("Write Card 4K",10,Color.BLACK,FontUtil.tahomaNormal16),BorderLayout.CENTER);
		SpringUtilities.makeGridColRow(radioPanel, 2, 2, 80, 15, 10, 10, 0, 0, 20, 250);
		
		chkClearTrans = new JCheckBox();
		chkClearTrans.setBackground(Color.WHITE);
		JPanel checkBoxPanel = new JPanel(new SpringLayout());
		checkBoxPanel.setBackground(Color.WHITE);
		checkBoxPanel.add(chkClearTrans);
		checkBoxPanel.add(new MyLabelUI("Clear Transaction",10,
				Color.RED,FontUtil.tahomaNormal16),BorderLayout.CENTER);
		
		SpringUtilities.makeGridColRow(checkBoxPanel, 1, 2, 80, 15, 10, 10, 0, 0, 20, 250);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(radioPanel, BorderLayout.NORTH);
		panel.add(checkBoxPanel, BorderLayout.CENTER);
		
		if(typeCard==4){
			ra4K.setSelected(true);
		}else{
			ra1K.setSelected(true);
		}
		chkClearTrans.setSelected(clearTrn);
	
		return panel;
	}

	private JPanel CreateIcon(String fileName){
		JPanel imgPanel = new JPanel(new BorderLayout());
		imgPanel.add(new ImgLoading((LabelUtil.pathImages+fileName)), BorderLayout.CENTER);
		imgPanel.setBackground(Color.WHITE);
		return imgPanel;
	}

	/**
	 * Replaces the banner label; invalidate then validate makes the new label lay out at once.
	 */
	private void ChangeIntroPanel(String msg,Color fg){
		introPanel.removeAll();
		introPanel.add(new MyLabelUI(msg, 0, fg,FontUtil.tahomaBOLD20), BorderLayout.CENTER);
		introPanel.invalidate();
		introPanel.validate();
	}
	
	/**
	 * Swaps the options for a loading animation while a write runs. The ra1K, ra4K and
	 * chkClearTrans fields still point to the removed components, so generateDataRequest can still
	 * read their states.
	 */
	private void GenerateWait(){
		detailPanel.removeAll();
		ChangeIntroPanel("Wait For Write Card",new Color(70, 167, 0));
		detailPanel.add(introPanel, BorderLayout.NORTH);
		detailPanel.add(CreateIcon("loading.gif"), BorderLayout.CENTER);
		detailPanel.invalidate();
		detailPanel.validate();
	}
	
	/**
	 * Status 0 gives e.g. "Write Card 4K Fail", 1 gives "Write Card 1K Success", and 2 replaces
	 * the whole text with a network error. Any other value leaves "Write Card 1K " with a trailing
	 * space. The option panel is then rebuilt from typeCard and clearTrn.
	 */
	public void GenerateSuccess(String text,Color fg,int Status){
		String msg = "Write Card";
		if(typeCard==1){
			msg+=" 1K ";
		}else{
			msg+=" 4K ";
		}
		switch(Status){
			case 0:
				msg+="Fail";
				break;
			case 1:
				msg+="Success";
				break;
			case 2:
				msg = "Network Error, Try Again.";
				break;
		}
		
		detailPanel.removeAll();
		ChangeIntroPanel(msg,fg);
		detailPanel.add(introPanel, BorderLayout.NORTH);
		detailPanel.add(CreateSelectPanel(), BorderLayout.CENTER);
		detailPanel.invalidate();
		detailPanel.validate();
	}
	
	/**
	 * Each log line starts with the current date and time; the second overload puts a caller-given
	 * sign in place of "::".
	 */
	public void DisplayMsg(String msg){
		txtPane.Display("["+DatetimeUtil.getCurrentDateTime()+"] :: "+msg+"\n");
	}
	
	public void DisplayMsg(String msg,String sign){
		txtPane.Display("["+DatetimeUtil.getCurrentDateTime()+"] "+sign+" "+msg+"\n");
	}
	
	/**
	 * Guard order: a TAFF must be selected, empObj must be present, and the device IP list must be
	 * non-null. Then a usable customer code must be found before anything is written.
	 */
	private void SendCommand(){
		if(guiCenter.CheckSelectTAFF()){
			if(empObj==null){
				ChangeIntroPanel("Have an incorrectness!, Please try again.", Color.RED);
			}else{
				ArrayList<String> array = guiCenter.GetOnlyIPTAFF(); 
				if(array!=null){
					String client = "";
					// The list returned for the selected TAFF holds two addresses: index 1 is used
					// when the network feature is local, otherwise index 0.
					if(fileIO.getNetworkFeature()==LabelUtil.Network_Local){
						client = array.get(1);
					}else{
						client = array.get(0);
					}
					
					String customerCode = fileIO.getMasterCard(fileIO.getCurPath());
					// A null code means no config file, so the dialog asks for a code and creates
					// a new file; "***" or a blank code means the file exists but has no code, so
					// the code is patched into it.
					if(customerCode==null){
						dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,"Confirm File","Now !, Configuration file not found.\n"+
								"Are you want to set configuration file?", ChangePanel, new DisplayCustomerCode(false), null);
						dlgConfirm.setVisible(true);
					}else{
						if(customerCode.equals("***") || customerCode.trim().length()==0){
							dlgConfirm = Dialogbox.createDialogWarningConfirm(frame,"Confirm File","Now !, Configuration file not found.\n"+
									"Are you want to set configuration file?", ChangePanel, new DisplayCustomerCode(true), null);
							dlgConfirm.setVisible(true);
						}else{
							this.GenerateWait();
							// Read before the thread starts; GenerateWait has already removed the
							// checkbox from view but it still holds its state.
							clearTrn = chkClearTrans.isSelected();
							writeCard = new WriteCardWaitThread(guiCenter, command, client, 
									generateDataRequest(customerCode), txtPane, (DialogWriteGeneralCard)dlg);
							writeCard.start();
						}
					}
				}
			}
		}else{
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	/**
	 * The request is the ID card padded to 16, the name padded to 16, the customer code and the
	 * issue value, encoded with LabelUtil.fontThaiByte. Then come the app-code/sector bytes for
	 * the card type and one ASCII '1' or '0' for clearing transactions.
	 */
	private byte[] generateDataRequest(String customerCode){
		byte[] result = null;
		byte[] arr_data = null;
		
		try {
			if(empObj!=null){
				  arr_data = (StringUtil.padStr(empObj.getIdCard().trim(),16,' ',false)+
						  	StringUtil.padStr(empObj.getIdName().trim(),16,' ',false)+
						  	customerCode+empObj.getIssue()).getBytes(LabelUtil.fontThaiByte);
			}else{
				  // Without an employee the data part is 37 spaces instead.
				  arr_data = (StringUtil.padStr("",37,' ',true)).getBytes(LabelUtil.fontThaiByte);
			}
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		if(ra4K.isSelected()){
			typeCard = 4;
		}else{
			typeCard = 1;
		}
		byte[] arr_app = TAFFCommand.getAppcodeAndSector(typeCard);
		
		String str_clear = "0";
		if(chkClearTrans.isSelected()){
			str_clear = "1";
		}
		byte[] arr_clsTrans = str_clear.getBytes();
		
		result = new byte[(arr_data.length+arr_app.length+arr_clsTrans.length)];
		System.arraycopy(arr_data, 0, result, 0, arr_data.length);
		System.arraycopy(arr_app, 0, result, arr_data.length, arr_app.length);
		System.arraycopy(arr_clsTrans, 0, result, (arr_data.length+arr_app.length), arr_clsTrans.length);
		
		// Only 4K cards get the fingerprint section appended.
		if(typeCard==4){
			result = getTemplateData4K(result);
		}
		
		return result;
	}
	
	/**
	 * Fixed layout: result is 815 bytes, or 1681 when SecuGen adds 866. The template area is 772
	 * or 1638 and the finger flags take 3, so arr_data always has exactly 40 bytes. A shorter
	 * prefix leaves zero bytes before the flags; a longer one makes the last arraycopy throw
	 * IndexOutOfBoundsException.
	 */
	private byte[] getTemplateData4K(byte[] arr_data){
		int lenDataSg = 0;
		if(fileIO.isSecuGen()){
			lenDataSg = 866;
		}
		
		boolean isGetTP = false;
		byte[] result = null;
		byte[] arr_tmp_template = null;
		byte[] arr_template = null;
		
		// Filler of '*' the same length as a real template, used when the employee has neither
		// finger enrolled.
		String pad_temp = StringUtil.padStr("*", (772+lenDataSg), '*', true);
		String use_finger = "0";
		String have_f1 = "0";
		String have_f2 = "0";
		byte[] ck_finger = null;
		
		result = new byte[(815+lenDataSg)];
		
		if(empObj!=null){
			use_finger = empObj.getUseFinger();
			if(empObj.isHave1()){
				have_f1 = "1";
				isGetTP = true;
			}
			if(empObj.isHave2()){
				have_f2 = "1";
				isGetTP = true;
			}
		}
		
		if(isGetTP){
			// The TPL file's first 16 bytes are skipped, so it must hold at least 788 bytes, or
			// 1654 with SecuGen, or the copy throws.
			arr_tmp_template = fileIO.readTPLFile(empObj.getIdCard());
			arr_template = new byte[(772+lenDataSg)];
			System.arraycopy(arr_tmp_template,16,arr_template,0,arr_template.length);
		}else{
			arr_template = pad_temp.getBytes();
		}
		// Three ASCII flags: the use-finger value from empObj, then '1' or '0' for finger 1 and
		// finger 2.
		ck_finger = (use_finger+have_f1+have_f2).getBytes();

		System.arraycopy(arr_data, 0, result, 0, arr_data.length);
		System.arraycopy(ck_finger, 0, result, arr_data.length, ck_finger.length);
		System.arraycopy(arr_template, 0, result, (arr_data.length+ck_finger.length), arr_template.length);
		
		
		return result;
	}

	ActionListener buttonListener = new ActionListener() {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			String cmdAction = e.getActionCommand();

			if(cmdAction.equals("Close")){
				setVisible(false);
				dispose();
			}
			else if(cmdAction.equals("Write")){
				// Without a device connection the user is offered an auto-connect; AutoConnection
				// then retries SendCommand only if the connection succeeds.
				if(guiCenter.checkConnectionTAFF()){
					SendCommand();
				}else{
					dlgConfirm = Dialogbox.createDialogWarningConfirm(frame, LabelUtil.dlg_program_connect, 
							LabelUtil.msg_confirm_program_connect,AutoConnection,null,null);
					dlgConfirm.setVisible(true);
				}
			}
		}
	};

	/**
	 * Closes the confirm dialog first so it is not left open behind the write.
	 */
	ActionListener AutoConnection = new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			if(guiCenter.GenerateAutoConnect()){
				SendCommand();
			}
		}
	};

	/**
	 * Leaves this dialog for guiCenter's "TAFFConfig" panel so the configuration can be edited
	 * there; the confirm dialog, if any, is closed first.
	 */
	ActionListener ChangePanel = new ActionListener() {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if(dlgConfirm!=null){
				dlgConfirm.setVisible(false);
				dlgConfirm.dispose();
			}
			guiCenter.CallSelectTAFFPanel("TAFFConfig");
			setVisible(false);
			dispose();
		}
	};

	/**
	 * haveFile is passed on to SaveConfigFile to choose between patching the existing config file
	 * and writing a new one.
	 */
	class DisplayCustomerCode extends AbstractAction{
		boolean haveFile = false;
		
		protected DisplayCustomerCode(boolean haveFile) {
			super("Displaydlg Customer Code Control");
			this.haveFile = haveFile;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			dlgCustomer = new DialogCustomerCode(frame,"Insert Customer Code",new SaveConfigFile(haveFile));
			dlgCustomer.setVisible(true);
		}
	}
	
	class SaveConfigFile extends AbstractAction{
		boolean haveFile = false;
		
		protected SaveConfigFile(boolean haveFile) {
			super("Save config Control");
			this.haveFile = haveFile;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The code must be exactly 3 characters; only then is the dialog closed and the file
			// written.
			if(dlgCustomer!=null){
				String customerCode = dlgCustomer.getTxtCustomer();
				if(customerCode.length()==0){
					dlgCustomer.ChangeIntro("Please insert customer code !",Color.RED);
				}else if(customerCode.length()!=3){
					dlgCustomer.ChangeIntro("Please insert customer code 3 character!",Color.RED);
				}else{
					dlgCustomer.ChangeIntro("Please insert customer code 3 character!",Color.BLACK);
					dlgCustomer.setVisible(false);
					dlgCustomer.dispose();

					if(haveFile){
						// If the file cannot be read even though a code was found earlier, a fresh
						// FormatFileCRU config is written instead.
						byte[] b = FileUtility.readFileToByte(fileIO.getCurPath()+"MURD67.CFG");
						if(b==null){
							FormatFileCRU CRUconfig = new FormatFileCRU();
							CRUconfig.setCustomerCode(customerCode);
							FileUtility.writeDataToFileOnReplace(fileIO.getCurPath(),"MURD67.CFG", CRUconfig.getDataCFG());
						}else{
							byte[] b_customer_code = customerCode.getBytes();
							// The customer code sits at byte offset 135 of the config file, so a
							// 3-byte code fills offsets 135 to 137.
							System.arraycopy(b_customer_code, 0, b, 135, b_customer_code.length);
							FileUtility.writeDataToFileOnReplace(fileIO.getCurPath(),"MURD67.CFG", b);
						}
					}else{
						FormatFileCRU CRUconfig = new FormatFileCRU();
						CRUconfig.setCustomerCode(customerCode);
						FileUtility.writeDataToFileOnReplace(fileIO.getCurPath(),"MURD67.CFG", CRUconfig.getDataCFG());
					}
					// Restarts the whole check, so SendCommand reads the code back from the saved
					// file before writing the card.
					SendCommand();
				}
			}
		}
	}
}
