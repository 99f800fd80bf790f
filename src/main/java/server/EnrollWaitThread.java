/*
 * Sends an enroll-finger command to one connected TAFF client and reports the outcome to an enroll
 * dialog and a text pane. run first checks that the client is in the socket manager's client list.
 * It then sends the command with itself as the response listener and polls until a reply arrives
 * or the command timer ends. CommandResponseEvent is the callback that stores the reply in
 * eventResult, which run turns into a result text, colour and status for
 * DialogEnrollFinger.GenerateSuccess.
 */
package server;

import golfz.mj.server.mu65.MU65Protocol;
import golfz.mj.server.socketmanager.CommandResponseEvent;
import golfz.mj.server.socketmanager.CommandResponseListener;

import java.awt.Color;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.gui.GuiCenter;
import server.gui.dialogbox.DialogEnrollFinger;
import server.util.TAFFCommand;
import server.utility.process.Timer;
import server.utillty.util.DatetimeUtil;

import utility.textPaneUI.MyJTextPane;

public class EnrollWaitThread extends Thread implements CommandResponseListener{
	private GuiCenter guiCenter		= null;
	private String command			= null;
	private String client			= null;
	private String data_req			= null;
	private MyJTextPane txtPane		= null;
	private DialogEnrollFinger dlg	= null;
	private Logger log				= null;

	/**
	 * Volatile because it is written by the CommandResponseEvent callback and read by the polling
	 * loop in run; null means no reply has been recorded yet.
	 */
	private volatile CommandResponseEvent eventResult	= null;
	
	public EnrollWaitThread(GuiCenter guiCenter, String command, String client, String data_req, MyJTextPane txtPane, DialogEnrollFinger dlg) {
		this.guiCenter 		= guiCenter;
		this.command		= command;
		this.client			= client;
		this.data_req		= data_req;
		this.txtPane		= txtPane;
		this.dlg			= dlg;
		log = LogManager.getLogger(this.getClass().getName());
	}
	
	@Override
	public void run() {
		String result	= "";
		int status		= 0;
		Color fg 		= null;
		boolean checkResult = false;
		int times = 35000;
		// If the client is not listed, nothing is sent and checkResult stays false, so the result
		// becomes the connection-failure message.
		try {
			//Check if Client exists in List ?
			if(guiCenter.getServM().getSsMU().isInClientThreadList(client)){
				String outCmd = MU65Protocol.getCommandMessage(command, data_req);
				/**
				 * Send transaction to client : and set time out Send Response !!! 
				 */
				checkResult = guiCenter.getServM().getSsMU().sendCommand(client, outCmd, this, times);
				String msgDisplay = "Server Request : "+TAFFCommand.getCommandName(command)+"["+command+"]"+" TAFF "+client+
						" Data --> "+data_req+" Length = "+data_req.length()+" [Result : "+checkResult+"]";
				log.info(guiCenter.getFileIO().getLogUser(command) + msgDisplay);
				DisplayMsg(msgDisplay);
			}
		}
		catch (Exception e) {
			checkResult = false;
			log.error(guiCenter.getFileIO().getLogUser(command) + e.getMessage());
		}
		
		// Polling only starts when sendCommand reported success; an exception while sending also
		// leads to the else branch.
		if(checkResult) {
			int timeout = TAFFCommand.setTimeoutCommand(command, "");
			Timer timer = new Timer(timeout,client);
			timer.start();
			/**
			 * Wait for response if time out stop this thread
			 */
			while(timer.isTimeout()) {
				// A recorded reply clears the flag the loop tests, so the wait ends at the next
				// check, at most one half-second sleep later.
				if(eventResult != null)timer.setTimeout(false);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try{
				if(eventResult == null) {
					result = "Not Response";
					fg = Color.RED;
				}
				else {
					// Reply mapping: null data gives Time Out; a single-byte reply gives No
					// Command when it is "?" and Fail otherwise; any longer reply counts as Enroll
					// Complete with status 1, the only case shown in green.
					if(eventResult.getMessageData() == null) {
						result = "Time Out";
						fg = Color.RED;
					}
					else if(eventResult.getMessageDataAsByteArray().length == 1) {
						if(eventResult.getMessageData().equals("?")) {
							result = "No Command";
						}
						else {
							result = "Fail";
						}
						fg = Color.RED;
					}
					else {
						result = "Enroll Complete";
						fg = new Color(66,139,1);
						status = 1;
					}
				}
			}
			catch (Exception e) {
				result = "Error Exception";
				fg = Color.RED;
			}
		}
		else {
			result = "Fail Connection! Please try again.";
			fg = Color.RED;
		}
		// The dialog is told the outcome on every path, including connection failure, with status
		// 0 for every result except Enroll Complete.
		dlg.GenerateSuccess(result,fg,status);
		DisplayMsg("Result Send Enroll Finger <<< "+result);
		DisplayMsg("##############################");
	}
	
	/**
	 * Display Msg not ">>" or "<<"
	 * @param msg : Message shows
	 */
	public void DisplayMsg(String msg) {
		txtPane.Display("["+DatetimeUtil.getCurrentDateTime()+"] :: "+msg+"\n");
	}
	
	/**
	 * Display Msg ">>" or "<<"
	 * @param msg : Message shows
	 * @param sign : ">>" or "<<"
	 */
	public void DisplayMsg(String msg,String sign) {
		txtPane.Display("["+DatetimeUtil.getCurrentDateTime()+"] "+sign+" "+msg+"\n");
	}		
	
	public CommandResponseEvent getEventResult() {
		return eventResult;
	}

	public void setEventResult(CommandResponseEvent eventResult) {
		this.eventResult = eventResult;
	}
	
	@Override
	public void CommandResponseEvent(CommandResponseEvent event) {
		// Stored before logging, so run sees the reply even if building the log text throws.
		eventResult = event;
		switch (event.getEventType()) {
			default: {
				log.info(guiCenter.getFileIO().getLogUser(command) + "TAFF Response : "+TAFFCommand.getCommandName(event.getCommandCode())+"["+event.getCommandCode()+"]"+" TAFF "+event.getClientIdentifier()+
						" Data --> "+event.getMessageData()+" [Result : "+event.getEventType()+"]");
				DisplayMsg("TAFF Response : "+TAFFCommand.getCommandName(event.getCommandCode())+"["+event.getCommandCode()+"]"+" TAFF "+client+
						" Data --> "+event.getMessageDataAsByteArray()+" Length = "+event.getMessageDataAsByteArray().length+" [Result : "+event.getEventType()+"]");
			}
			break;
		}
	}
}
