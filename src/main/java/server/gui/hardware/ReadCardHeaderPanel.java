/*
 * Shows a panel that asks the selected TAFF machine for a card header and displays the ID, name,
 * issue number and fingerprint status it returns. Pressing the button runs CommandAction.
 * CommandAction either calls SendCommand at once or first offers an auto-connect through
 * AutoConnection. SendCommand picks a client address and sends the command through the MU65 socket
 * manager, with this panel as the listener. It then polls the volatile eventResult field, which
 * CommandResponseEvent fills from the response thread. A usable reply is decoded and handed to
 * ShowReadCardEmp, which slices fixed character positions into the read-only fields and the
 * fingerprint template display; each other outcome ends in a warning dialog.
 */
package server.gui.hardware;

import golfz.mj.server.mu65.MU65Protocol;
import golfz.mj.server.socketmanager.CommandResponseEvent;
import golfz.mj.server.socketmanager.CommandResponseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.gui.utility.CreateTemplateDisplay;
import server.gui.utility.Dialogbox;
import server.gui.utility.PanelBasicClose;
import server.gui.utility.PanelTitleInner;
import server.util.FontUtil;
import server.util.LabelUtil;
import server.util.TAFFCommand;
import server.utility.process.Timer;
import server.utillty.util.ColorUtil;

import utility.borderUI.ComponentTitledBorder;
import utility.borderUI.ShadowBorder;
import utility.buttonUI.ButtonCenter;
import utility.fieldUI.JTextFieldBorder;
import utility.labelUI.MyLabelUI;
import utility.layout.SpringUtilities;

public class ReadCardHeaderPanel extends JPanel implements CommandResponseListener{
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private String command = null;
	private JFrame frame = null;
	private Logger log = null;
	//Dialog Auto Connection
	private JDialog dlgConfirm = null;
	
	/** Event Command Response */
	private volatile CommandResponseEvent eventResult = null;
	/**
	 * Passed as the last argument of sendCommand; the wait loop in SendCommand uses its own
	 * timeout from TAFFCommand instead of this value.
	 */
	private int times = 35000;
	
	/**
	 * Read-only fields that only ShowReadCardEmp fills and ClearDisplay blanks before each send.
	 */
	private JTextFieldBorder txtID = null;
	private JTextFieldBorder txtName = null;
	private JTextFieldBorder txtIssue = null;
	
	/**
	 * Built in CreateCardHeaderPanel; ShowReadCardEmp sets its finger flags and selected box, then
	 * asks it to display.
	 */
	private CreateTemplateDisplay templatePanel = null;
	
	/**
	 * Contructor ReadCardHeaderPanel Class
	 * @param guiCenter
	 * @param fileIO
	 * @param command
	 */
	public ReadCardHeaderPanel(GuiCenter guiCenter, FileIOManager fileIO, String command){
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.command = command;
		this.frame = guiCenter.getFrame();
		this.log = LogManager.getLogger(getClass().getName());
		
		// guiCenter must be assigned before CreateBody runs, since PanelBasicClose and
		// CreateButton both use it.
		setLayout(new BorderLayout());
		add(CreateBody(), BorderLayout.CENTER);
		
	}
	
	private JComponent CreateBody(){
		/* Title Menu */
		String menuTitle = LabelUtil.menuCardReadHead;
		String menuDetail = LabelUtil.lb_select_taff + menuTitle;
		JPanel introPanel = new JPanel(new BorderLayout());
		introPanel.add(new PanelTitleInner("read-card-type.png",menuTitle
				, FontUtil.angsaBOLD14, menuDetail, FontUtil.serifNomal11), BorderLayout.CENTER);
		
		JPanel panelDetail = new JPanel(new BorderLayout());
		panelDetail.setBorder(new EmptyBorder(1, 4, 2, 2));
		panelDetail.add(introPanel, BorderLayout.BEFORE_FIRST_LINE);
		panelDetail.add(CreateDetails(), BorderLayout.CENTER);
		panelDetail.add(CreateButton(), BorderLayout.AFTER_LAST_LINE);
		
		Border emptyBorder = new EmptyBorder(0,0,0,0);
		JPanel panelBody = new PanelBasicClose(menuTitle, Color.WHITE, FontUtil.angsaBOLD12
				, emptyBorder, null, 10, "close-box-red.png"
				, null, null, null, guiCenter);
		panelBody.add(panelDetail, BorderLayout.CENTER);
		
		return panelBody;
	}
	
	private JComponent CreateDetails(){
		JPanel detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);

		detailPanel = (JPanel) CreateCardHeaderPanel();
		
		/** Panel */
		JPanel resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(new ShadowBorder());
		resultPanel.setBackground(Color.WHITE);
		resultPanel.add(detailPanel, BorderLayout.CENTER);
		
		return resultPanel;
	}
	
	private JComponent CreateButton(){
		ButtonCenter btCommand = new ButtonCenter(
				LabelUtil.menuCardReadHead, FontUtil.angsaNormal11);
		btCommand.setName(LabelUtil.menuCardReadHead);
		// CommandAction is a field initializer, and those run before the constructor body, so it
		// is already set when the constructor reaches this call.
		btCommand.addActionListener(CommandAction);
		
		Component[] compArray = {btCommand};
		// Hands the button to guiCenter so that it can attach its mouse listener.
		guiCenter.RegisterMouseListener(compArray);
		
		/** Panel */
		JPanel buttonPanel = new JPanel(new SpringLayout());
		buttonPanel.add(btCommand);
		SpringUtilities.makeGridButton(buttonPanel, 1, 1 , 100, 5, 5, 0 ,10, 15, 25, 165);
		
		JPanel panelButton = new JPanel(new BorderLayout());
		panelButton.add(buttonPanel, BorderLayout.EAST);
		
		return panelButton;
	}
	
	private JComponent CreateCardHeaderPanel(){
		txtID = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtID.setBackground(Color.WHITE);
		txtID.setEditable(false);
		
		JPanel idPanel = new JPanel(new SpringLayout());
		idPanel.setBackground(Color.WHITE);
		idPanel.add(new MyLabelUI(LabelUtil.lb_id_card));
		idPanel.add(txtID);
		SpringUtilities.makeGridColRow(idPanel, 1, 2, 30, 0, 10, 3, 10, 0, 25, 180);
		
		txtName = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtName.setBackground(Color.WHITE);
		txtName.setEditable(false);
		
		JPanel namePanel = new JPanel(new SpringLayout());
		namePanel.setBackground(Color.WHITE);
		namePanel.add(new MyLabelUI(LabelUtil.lb_type_name));
		namePanel.add(txtName);
		SpringUtilities.makeGridColRow(namePanel, 1, 2, 30, 0, 10, 3, 10, 0, 25, 180);
		
		txtIssue = new JTextFieldBorder(ColorUtil.colorBorderTxt, FontUtil.serifNomal12);
		txtIssue.setBackground(Color.WHITE);
		txtIssue.setEditable(false);
		
		JPanel issuePanel = new JPanel(new SpringLayout());
		issuePanel.setBackground(Color.WHITE);
		issuePanel.add(new MyLabelUI(LabelUtil.lb_issue));
		issuePanel.add(txtIssue);
		SpringUtilities.makeGridColRow(issuePanel, 1, 2, 41, 0, 10, 3, 10, 0, 25, 80);
		
		JPanel dataPanel = new JPanel(new SpringLayout());
		dataPanel.setBackground(Color.WHITE);
		dataPanel.add(idPanel);
		dataPanel.add(namePanel);
		dataPanel.add(issuePanel);
		// The blank label fills the fourth cell so that the three rows fit the 2 by 2 grid below.
		dataPanel.add(new MyLabelUI(""));
		SpringUtilities.makeGridColRow(dataPanel, 2, 2, 0, 10, 10, 10, 0, 0, 25, 260);
		
		JLabel labelIDCard = new JLabel(" IDCard Information ");
        labelIDCard.setForeground(Color.BLUE);
		
		JPanel idcardPanel = new JPanel(new SpringLayout());
		idcardPanel.setBackground(Color.WHITE);
		idcardPanel.setBorder(new ComponentTitledBorder(labelIDCard, idcardPanel
				, FontUtil.serifNomal11, idcardPanel.getBackground(), 3));
		idcardPanel.add(dataPanel);
		SpringUtilities.makeGridColRow(idcardPanel, 1, 1, 0, 10, 10, 10, 0 ,0, 70, 260);
		
		/** use templatePanel for finger */
		templatePanel = new CreateTemplateDisplay(Color.WHITE);
		
		JLabel labelFinger = new JLabel(" Finger Information ");
		labelFinger.setForeground(Color.BLUE);
		
		JPanel fingerPanel = new JPanel(new SpringLayout());
		fingerPanel.setBackground(Color.WHITE);
		fingerPanel.setBorder(new ComponentTitledBorder(labelFinger, fingerPanel
				, FontUtil.serifNomal11, fingerPanel.getBackground(), 3));
		fingerPanel.add(templatePanel);
		SpringUtilities.makeGridColRow(fingerPanel, 1, 1, 0, 10, 10, 10, 0, 0, 135, 260);
		
		JPanel panelBody = new JPanel(new SpringLayout());
		panelBody.setBackground(Color.WHITE);
		
		panelBody.add(idcardPanel);
		panelBody.add(fingerPanel);
		
		// Stacks the ID card box above the finger box in a single column.
		SpringUtilities.makeCompactGrid(panelBody, 2, 1, 10, 0, 10, 2);
		
		return panelBody;
	}
	
	/**
     * Sends the read card header command to the selected TAFF machine,
     * waits for the response and shows the result.
     */
	private void SendCommand(){
		// Clearing first means a failed read leaves the fields empty instead of showing the
		// previous card.
		ClearDisplay();
		if (guiCenter.CheckSelectTAFF()){
			// A null list ends the send silently, without any warning dialog.
			ArrayList<String> array = guiCenter.GetOnlyIPTAFF();
			if (array == null){return;}
			
			String client = "";
			// Index 1 of the address list is used under the local network setting, and index 0
			// otherwise.
			if (fileIO.getNetworkFeature() == LabelUtil.Network_Local){
				/** Local IP */
				client = array.get(1);
			}else{
				/** Global IP */
				client = array.get(0);
			}
			
			boolean checkResult = false;
			try{
				// The command is sent only if the client already has a thread in the socket
				// manager; otherwise checkResult stays false and the user sees Fail connection.
				if (guiCenter.getServM().getSsMU().isInClientThreadList(client)){
					String outCmd = MU65Protocol.getCommandMessage(command, "");
					eventResult = null;
					checkResult = guiCenter.getServM().getSsMU().sendCommand(client, outCmd, this, times);
				}
			}catch(Exception e){
				// Any exception from the lookup or the send counts as a failed send and is only
				// logged under the command's log user.
				checkResult = false;
				log.info(fileIO.getLogUser(command) + e.getMessage());
			}
			
			// An empty result marks success; each failure path below stores a short reason that
			// the warning dialog at the end shows.
			String result = "";
			if (checkResult){
				// The wait length comes from TAFFCommand for this command, not from the times
				// field.
				int timeout = TAFFCommand.setTimeoutCommand(command, "");
				Timer timer = new Timer(timeout, client);
				timer.start();
				/** realTimer */
				while (timer.isTimeout()) {
					// The loop runs while timer.isTimeout() reports true. Once
					// CommandResponseEvent has stored a reply, setTimeout(false) ends the loop
					// after the current 500 ms sleep, so a reply is noticed within about half a
					// second.
					if (eventResult != null) {
						// Stop realTimer
						timer.setTimeout(false);
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {e.printStackTrace();}
				}
				try{
					// Three failures are told apart here: no event at all, an event without
					// message data, and a lone ? reply that marks an unknown command.
					if (eventResult == null){
						/** Not Response */
						result = "Not Response";
					}else{
						if (eventResult.getMessageData() == null) {
							/** Time Out */
							result = "Time Out";
						} else {
							if (eventResult.getMessageData().equals("?")){
								/** Not command */
								result = "No Command";
								// eventResult is reset after each handled reply, and SendCommand
								// clears it before every send, so each read waits for a fresh response.
								eventResult = null;
							}else{
								/** Display */
								String tmpEventResult = "";
								try {
									// The raw bytes are decoded with the LabelUtil.fontThaiByte
									// charset. If that charset is unsupported, the string stays
									// empty and ShowReadCardEmp gets a zero-length reply that
									// fills no field.
									tmpEventResult = new String(eventResult.getMessageDataAsByteArray()
											, LabelUtil.fontThaiByte);
								} catch (UnsupportedEncodingException e2) {
									e2.printStackTrace();
								}
								ShowReadCardEmp(tmpEventResult);
								eventResult = null;
							}
						}
					}
				}catch(Exception e){
					// Any exception while reading the event is reported as Error Exception.
					result = "Error Exception";
				}
			}else{
				result = "Fail connection";
			}
			
			// Only failures open this dialog. A reply that was displayed, including a
			// one-character reply, leaves result empty, because ShowReadCardEmp shows its own
			// warning for that case.
			if (!result.equals("")){
				Dialogbox.createDialogWarning(frame, "Warning Read Card Header"
						, "Can't Read Card Header : " + result + ".\n Please try again.", 290, 50);
			}
		}else{
			/** Show Dialog Warning Select TAFF Machine */
			guiCenter.ShowDialogWarningSelectTAFF();
		}
	}
	
	private void ClearDisplay(){
		txtID.setText("");
		txtName.setText("");
		txtIssue.setText("");
	}
	
	private void ShowReadCardEmp(String dataResult){
		// A one-character reply is treated as a failed read. Box 2 is selected, the same box used
		// for a card without fingerprint data, and a warning is shown.
		if (dataResult.length() == 1){
			templatePanel.setTemplateBox(2);
			
			Dialogbox.createDialogWarning(frame, "Warning Read Card Header"
					, "Can't Read Card Header : Fail.\n Please try again.", 290, 50);
		}else{
			/** ID Card */
			try{
				// The reply has a fixed layout: the ID is characters 0 to 15, the name 16 to 31
				// and the issue number 35 to 36, each trimmed. A substring that runs past the end
				// throws and is ignored, so that field stays blank from ClearDisplay.
				txtID.setText(dataResult.substring(0, 16).trim());
			}catch(Exception e){}
			/** Name */
			try{
				txtName.setText(dataResult.substring(16, 32).trim());
			}catch(Exception e){}
			/** Issue No. */
			try{
				txtIssue.setText(dataResult.substring(35, 37).trim());
			}catch(Exception e){}
			
			// Only lengths 80 and 415 change the finger display; any other length fills the text
			// fields but leaves the selected template box as it was.
			if (dataResult.length() == 80){
				/** User does not have fingerprint information */
				templatePanel.setTemplateBox(2);
			}else if (dataResult.length() == 415){
				/** User have fingerprint information */
				String haveFinger = "";
				String finger1 = "";
				String finger2 = "";
				
				/** Finger Flag */
				try{
					// In a 415-character reply, character 40 is the overall finger flag and
					// characters 41 and 42 flag finger 1 and finger 2; only the value 1 counts as
					// set.
					haveFinger = dataResult.substring(40, 41);
				}catch(Exception e){}
				if (haveFinger.equals("1")){
					templatePanel.setHaveFinger(true);
				}else{
					templatePanel.setHaveFinger(false);
				}
				
				/** Finger 1 */
				try{
					finger1 = dataResult.substring(41, 42);
				}catch(Exception e){}
				// Finger 1 takes priority: when it is present, box 0 is selected and its finger
				// number is parsed from character 44.
				if (finger1.equals("1")){
					/** Show finger1 */
					templatePanel.setHaveFinger1(true);
					templatePanel.setTemplateBox(0);
					
					/** Finger Number */
					try{
						templatePanel.setFingerNo1(Integer.parseInt(dataResult.substring(44, 45)));
					}catch(Exception e){}
				}
				
				/** Finger 2 */
				try{
					finger2 = dataResult.substring(42, 43);
				}catch(Exception e){}
				if (finger2.equals("1")){
					templatePanel.setHaveFinger2(true);
					/** Finger Number */
					try{
						templatePanel.setFingerNo2(Integer.parseInt(dataResult.substring(430, 431)));
					}catch(Exception e){}
					
					// Box 1 is selected only when finger 2 is present and finger 1 is not.
					if (!finger1.equals("1")){
						/** Show finger2 */
						templatePanel.setTemplateBox(1);
					}
				}
			}
		}
		
		// Redraws the template for whichever box is now selected; this runs for every reply,
		// including the one-character failure case.
		templatePanel.DisplayTemplate(templatePanel.getTemplateBox().
				getSelectedIndex());
	}


	/** Action Listener */
	//Send Command
	ActionListener CommandAction = new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			// Without a program connection the user is asked first, through a dialog that is given
			// AutoConnection as its listener.
			if (guiCenter.checkConnectionTAFF()) {
				/** has TAFF Program Connection */
				SendCommand();
			} else {
				// Kept in dlgConfirm so that AutoConnection can hide and dispose it.
				dlgConfirm =  Dialogbox.createDialogWarningConfirm(frame
						, LabelUtil.dlg_program_connect, LabelUtil.msg_confirm_program_connect
						, AutoConnection, null, null);
				dlgConfirm.setVisible(true);
			}
		}
	};
	
	ActionListener AutoConnection = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dlgConfirm.setVisible(false);
			dlgConfirm.dispose();
			
			// SendCommand runs only when GenerateAutoConnect reports success; otherwise nothing
			// more happens.
			if (guiCenter.GenerateAutoConnect()){
				SendCommand();
			}
		}
	};
	
	@Override
	public void CommandResponseEvent(CommandResponseEvent event) {
		// This must be stored before anything else because SendCommand polls this field to end its
		// wait. It is assigned from the response thread through a volatile field.
		eventResult = event;

		//get the event type
		int eventType = event.getEventType();
		// The switch has only a default branch, so each event type is printed the same way:
		// client, command code, event type and the data decoded with the fontThaiByte charset.
		switch(eventType){
			default: 
				System.out.println("< -- Start Response -- > ");
				System.out.println("Client --> " + event.getClientIdentifier());
				System.out.println("Command --> " + event.getCommandCode());
				System.out.println("Result --> " + event.getEventType());
				try {
					System.out.println("Data --> " +
							new String(eventResult.getMessageDataAsByteArray()
									, LabelUtil.fontThaiByte));
				} catch (UnsupportedEncodingException e) {e.printStackTrace();}
				System.out.println("< --  End Response  -- > ");
			break;
		}
	}
	
}
