/*
 * Handles one incoming command event from an online client. It parses the message into a
 * transaction, then either writes it to a TAF file and runs its event action, or writes it to an
 * error file. It then shows the message on the online tab and, if the client is still connected,
 * sends a response built from the command code and a result flag.
 */
package server;

import golfz.mj.server.mu65.MU65Protocol;
import golfz.mj.server.socketmanager.IncomingCommandEvent;
import golfz.mj.server.socketmanager.ServerSocketManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.FileIOManager;
import server.file.FileIOTransaction;
import server.gui.GuiCenter;
import server.obj.FormatFileTrans;
import server.util.LabelUtil;
import server.utillty.util.StringUtil;

public class OnlineClientThread extends Thread {
	private IncomingCommandEvent event	= null;
	private ServerSocketManager ssOnline= null;
	private GuiCenter guiCenter			= null;
	private FileIOManager fileIO		= null;
	private Logger log					= null;
	
	public OnlineClientThread(IncomingCommandEvent event, ServerSocketManager ssOnline, GuiCenter guiCenter, FileIOManager fileIO)  throws Exception{
		this.event = event;
		this.ssOnline = ssOnline;
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		log = LogManager.getLogger(this.getClass().getName());
	}

	@Override
	public synchronized void run() {
		if(this.event!=null) {
			String msgData		= event.getMessageData();
			String command		= event.getCommandCode();
			String client		= event.getClientIdentifier();
			// Stays "0" unless a branch below sets "1": after a successful event action, after a
			// rejected record was written to a non-empty error file name, or for a blank message;
			// an exception also leaves it "0".
			String dataResponse = "0";
			String seq = "";
			String ipAddress = client;
			// On a local network the client identifier is reformatted as an IP address, and that
			// form goes into the transaction and the displayed text.
			if(fileIO.getNetworkFeature() == LabelUtil.Network_Local)ipAddress = StringUtil.formatIpAddress(client);
			try {
				/*
				 * Save data to file
				 */
				if(msgData.trim().length()!=0) {
					String fileError = "";
					FileIOTransaction fileTrans = new FileIOTransaction(fileIO);
					FormatFileTrans transFormat = new FormatFileTrans();
					if(transFormat.setTransaction(msgData,ipAddress)) {
						transFormat.setTypeTransaction(Integer.parseInt(fileIO.getTransSourceID()));
						if(fileTrans.transToFormatTAF(transFormat)) { //Write to TAF file
							if(fileTrans.transEventAction(transFormat, guiCenter)) {
								dataResponse = "1";
							}
						}
						else {
							fileError = fileTrans.transToFileError(transFormat);
							if(!fileError.equals("")) {
								log.debug("Write transaction online to " + fileError + " : Write TAF File error [" + msgData + "]");
								dataResponse = "1";
							}
						}
					}
					else {
						fileError = fileTrans.transToFileError(transFormat);
						if(!fileError.equals("")) {
							log.debug("Write transaction online to " + fileError + " : Set Transaction error [" + msgData + "]");
							dataResponse = "1";
						}
					}
					// Set after either branch, so a parse failure still yields a sequence from
					// transFormat; if an exception is thrown earlier, seq stays empty.
					seq = ","+transFormat.getSequence();
				}
				else {
					dataResponse = "1";
				}
			}
			catch (Exception e) { 
				log.error("OnlineClientThread Run Exception:"+e.getMessage());
				e.printStackTrace();
			}
			/*
			 * Show data online screen online tab
			 */
			if(fileIO.getNetworkFeature() == LabelUtil.Network_Local)guiCenter.ShowDataOnline(msgData+" ["+ipAddress+"]");
			else guiCenter.ShowDataOnline(msgData+" ["+client+"]");
			/**
			 * Send Response data by command
			 */
			try {
				if(ssOnline != null) {
					if(ssOnline.isInClientThreadList(client)) {
						// Only command 84 gets the sequence appended, giving for example "1,"
						// followed by the sequence.
						if(command.trim().equals("84")) { //Append sequence to response
							dataResponse += seq;
						}
						String outCmd = MU65Protocol.getResponseMessage(command, dataResponse);
						ssOnline.sendResponse(client, outCmd);
					}
				}
			}
			catch (Exception e) {
				log.error("OnlineClientThread Send Response Exception:"+e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
