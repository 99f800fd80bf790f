/*
 * Runs one card-write request on its own thread. run checks that the client is connected, sends
 * the encoded command with this object as the reply listener, then polls every half second until a
 * reply arrives or the timer ends. CommandResponseEvent stores the reply in eventResult, and run
 * reads it to choose a message, a colour and a status. On every path the dialog gets exactly one
 * GenerateSuccess call at the end.
 */
package server;

import golfz.mj.server.mu65.MU65Protocol;
import golfz.mj.server.socketmanager.CommandResponseEvent;
import golfz.mj.server.socketmanager.CommandResponseListener;

import java.awt.Color;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.gui.GuiCenter;
import server.gui.dialogbox.DialogWriteGeneralCard;
import server.util.TAFFCommand;
import server.utility.process.Timer;
import server.utillty.util.DatetimeUtil;

import utility.textPaneUI.MyJTextPane;

/**
 * Sends one write-card command (26, or 42 with SecuGen templates) to a client and waits up to the
 * command's timeout for the reply, which arrives through CommandResponseEvent. The outcome goes to
 * DialogWriteGeneralCard.GenerateSuccess: 1 written, 0 failed, 2 network error.
 */
public class WriteCardWaitThread extends Thread implements CommandResponseListener{
	private GuiCenter guiCenter				= null;
	private String command					= null;
	private String client					= null;
	private byte[] data_req					= null;
	private MyJTextPane txtPane				= null;
	private DialogWriteGeneralCard dlg		= null;
	private Logger log						= null;

	/**
	 * CommandResponseEvent writes this field and run polls it, possibly on different threads;
	 * volatile lets the wait loop see the stored reply.
	 */
	private volatile CommandResponseEvent eventResult	= null;

	public WriteCardWaitThread(GuiCenter guiCenter, String command, String client, byte[] data_req, MyJTextPane txtPane, DialogWriteGeneralCard dlg) {
		this.guiCenter 		= guiCenter;
		this.command		= command;
		this.client			= client;
		// A null request becomes an empty array, so the send still goes ahead and the logged
		// length reads 0.
		this.data_req		= data_req == null ? new byte[0] : data_req;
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
		// Passed only to sendCommand; the wait for the reply uses the separate per-command value
		// from TAFFCommand.setTimeoutCommand.
		int sendTimeout = 35000;
		try {
			//Check if Client exists in List ?
			if(guiCenter.getServM().getSsMU().isInClientThreadList(client)){
				// The card data holds Thai text and binary app-code bytes: one char per byte keeps
				// them exact on the wire.
				String data = new String(data_req, StandardCharsets.ISO_8859_1);
				String outCmd = MU65Protocol.getCommandMessage(command, data);
				checkResult = guiCenter.getServM().getSsMU().sendCommand(client, outCmd, this, sendTimeout);
				String msgDisplay = "Server Request : "+TAFFCommand.getCommandName(command)+"["+command+"]"+" TAFF "+client+
						" Data --> "+COMToTAFF.preview(data)+" Length = "+data_req.length+" [Result : "+checkResult+"]";
				log.info(guiCenter.getFileIO().getLogUser(command) + msgDisplay);
				DisplayMsg(msgDisplay);
			}
		}
		catch (Exception e) {
			checkResult = false;
			log.error(guiCenter.getFileIO().getLogUser(command) + e.getMessage());
		}

		// checkResult is false when the client is not in the thread list, when sendCommand reports
		// failure, or when anything above threw; each case ends as status 2.
		if(checkResult) {
			int timeout = TAFFCommand.setTimeoutCommand(command, "");
			Timer timer = new Timer(timeout,client);
			timer.start();
			/**
			 * Wait for response if time out stop this thread
			 */
			while(timer.isTimeout()) {
				// Once a reply is stored, clearing the timer's flag ends the loop at its next
				// check, up to 500 ms later.
				if(eventResult != null)timer.setTimeout(false);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try{
				// No reply before the timer ran out leaves eventResult null, and status stays 0.
				if(eventResult == null) {
					result = "Not Response";
					fg = Color.RED;
				}
				else {
					// A reply event that carries no message data is reported as a timeout.
					if(eventResult.getMessageData() == null) {
						result = "Time Out";
						fg = Color.RED;
					}
					else if(eventResult.getMessageData().equals("?")) {
						result = "No Command";
						fg = Color.RED;
					}
					else if(eventResult.getMessageData().equals("1")) {
						// Only a reply of exactly "1" counts as written and sets status 1; "?" and
						// any other text leave status 0.
						result = "Write Card Complete";
						fg = new Color(66,139,1);
						status = 1;
					}
					else {
						result = "Fail";
						fg = Color.RED;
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
			status = 2;
		}
		dlg.GenerateSuccess(result,fg,status);
		DisplayMsg("Result Send Write Card <<< "+result);
		DisplayMsg("##############################");
	}

	/**
	 * Display Msg not ">>" or "<<"
	 * @param msg : Message shows
	 */
	public void DisplayMsg(String msg) {
		txtPane.Display("["+DatetimeUtil.getCurrentDateTime()+"] :: "+msg+"\n");
	}

	@Override
	public void CommandResponseEvent(CommandResponseEvent event) {
		eventResult = event;
		log.info(guiCenter.getFileIO().getLogUser(command) + "TAFF Response : "+TAFFCommand.getCommandName(event.getCommandCode())+"["+event.getCommandCode()+"]"+" TAFF "+event.getClientIdentifier()+
				" Data --> "+event.getMessageData()+" [Result : "+event.getEventType()+"]");
		// The log line names the event's client identifier, while the pane shows this thread's
		// client field and a preview of the data with its byte length.
		DisplayMsg("TAFF Response : "+TAFFCommand.getCommandName(event.getCommandCode())+"["+event.getCommandCode()+"]"+" TAFF "+client+
				" Data --> "+COMToTAFF.preview(event.getMessageData())+" Length = "+event.getMessageDataAsByteArray().length+" [Result : "+event.getEventType()+"]");
	}
}
