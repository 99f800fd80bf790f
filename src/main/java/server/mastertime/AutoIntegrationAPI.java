/*
 * Runs as one worker thread per server config and drains integration rows from SQLite, posting
 * each to the integration API until setDone(false) is called. Each pass takes one row, picks the
 * endpoint from its command id, and sends the stored JSON with Basic authentication. A 200, 201 or
 * 202 status deletes the row. Any other result is sorted by the response text into a wait of 30 or
 * 300 seconds, a delete, or a count of failures. At ten failures the row is dropped and its
 * request text is appended to a TMP file; below that the row's JSON is rewritten with configured
 * codes and saved for the next try.
 */
package server.mastertime;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.base.SQLiteManager;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.mastertime.obj.PostTransactionObj;
import server.mastertime.util.APIIntegration;
import server.mastertime.util.JSonUtil;
import server.obj.ServerConfigInfo;
import server.util.LabelUtil;
import server.utility.file.FileUtility;

import java.util.Base64;

public class AutoIntegrationAPI extends Thread{
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private ServerConfigInfo serverInfo = null;
	private SQLiteManager sqLite = null; 
	/**
	 * True means keep running; setDone(false) from another thread ends the main loop and cuts a
	 * pending setTimeSleepSecond wait short within about a second.
	 */
	private boolean isDone = true; 
	private Logger log = null;
	
	public AutoIntegrationAPI(GuiCenter guiCenter, FileIOManager fileIO, ServerConfigInfo serverInfo, SQLiteManager sqLite) throws Exception {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.serverInfo = serverInfo;
		this.sqLite = sqLite;
		log = LogManager.getLogger(this.getClass().getName());
	}
	
	public void run() {
		String serverCode = this.serverInfo.getServer_code();
		// Registers with the GUI before any work; the finally block removes it again however run
		// exits.
		this.guiCenter.AddIntegrateServer(this);
		String msg = serverCode+" Post IntegrationAPI masterTime Start Process";
		this.guiCenter.ShowProcess(msg);
		this.log.info(msg);
		try {
			// One client serves every row this thread posts, and getRespondCode reports the status
			// of its most recent call.
			APIIntegration api = new APIIntegration(this.fileIO.getIntegrateURL(), this.fileIO.isAPILocalServer());
			// The failure count is not reset when a new row is fetched, only by a delete or a
			// success, so it carries over from one row to the next.
			int countFail = 0;
			while(this.isDone) {
				String command = "";
				PostTransactionObj postTrans = this.sqLite.selectIntegrationAPI(command);
				if(postTrans != null) {
					String data = postTrans.getResponse_json();
					String trans = postTrans.getData_request();
					String response = "";
					String apiCommand = postTrans.getHardware_model();
					// Credentials are read from fileIO on every row, so changed settings take
					// effect on the next post.
					String basicAuthen = Base64.getEncoder().encodeToString((this.fileIO.getIntegrateUser()+":"+this.fileIO.getIntegratePass()).getBytes());
					basicAuthen = basicAuthen.replaceAll("\\r\\n", "");
					command = postTrans.getCommand_id();
					// Command ids 850–854 go to the employee endpoint with the row's
					// hardware_model as the API command, and 855 goes to the off-site grant call;
					// any other id leaves response empty, which lands in the final else and waits
					// 30 seconds.
					if(command.equals("850") || command.equals("851") || command.equals("852")
						|| command.equals("853") || command.equals("854")) {
						response = api.setIntegrationAPIEmployee(apiCommand, basicAuthen, data.getBytes(LabelUtil.fontUTF8));
					}else if(command.equals("855")) {
						response = api.setEmployeeOffSiteGrant(basicAuthen, data.getBytes(LabelUtil.fontUTF8));
					}
					// Only a post whose HTTP status is 200, 201 or 202 counts as success and deletes the row.
					if(!response.equals("") && (api.getRespondCode() == 200 || api.getRespondCode() == 201 || api.getRespondCode() == 202)){
						this.sqLite.deleteIntegrationAPI(postTrans);
						countFail = 0;
					}else {
						// The checks run in order and use substring matches, so the first listed
						// code found anywhere in the response text decides the branch; a 400 sets
						// the count to 1 rather than adding to it.
						if(response.indexOf("400") > -1) {
							this.setTimeSleepSecond(30);
							countFail = 1;
						}else if(response.indexOf("401") > -1) {
							this.setTimeSleepSecond(30);
						}else if(response.startsWith("404")) {
							// On 404, command 851 adds one failure, command 852 is deleted at
							// once, and the other commands only wait and retry.
							if(command.equals("851")) {
								countFail += 1;
							}else if(command.equals("852")) {
								this.sqLite.deleteIntegrationAPI(postTrans);
								countFail = 0;
							}
							this.setTimeSleepSecond(30);
						}else if(response.startsWith("409")) {
							this.sqLite.deleteIntegrationAPI(postTrans);
							countFail = 0;
						}else if(response.indexOf("500") > -1 || response.indexOf("502") > -1 || response.indexOf("503") > -1) {
							this.setTimeSleepSecond(300);
						}else {
							// No known status (e.g. "Connection refused" while the server is down): wait before
							// the next try instead of retrying every 10 ms.
							this.setTimeSleepSecond(30);
						}
						this.log.info(serverCode+" Post "+trans+" ["+response+" "+data+"]");
					}
					this.guiCenter.ShowProcess(serverCode+" Post "+trans+" ["+response+"]");
					// This is checked after every row, successes included; for example ten 404
					// replies in a row for command 851 raise the count from 0 to 10, which deletes
					// the row and logs its request text to IntegrationAPI.Tmp.
					if(countFail == 10) {
						this.sqLite.deleteIntegrationAPI(postTrans);
						this.log.info("Delete IntegrationAPI "+trans);
						this.guiCenter.ShowProcess("Delete IntegrationAPI "+trans);
						FileUtility.writeLineDataToFile(this.fileIO.getPathRAW()+"TMP\\", "IntegrationAPI.Tmp", trans);
						countFail = 0;
					}else if(countFail > 0) {
						// A row still failing is saved with its JSON rebuilt from the configured
						// organization, position, employee type and shift codes, and is sent again
						// on a later pass.
						String newJSon = JSonUtil.updateJSONIntegrationAPI_Employee(data, this.fileIO.getOrganizationCode(),this.fileIO.getPositionCode(), this.fileIO.getEmployeeTypeCode(), this.fileIO.getShifthCode());
						postTrans.setResponse_json(newJSon);
						this.sqLite.updateIntegrationAPI(postTrans);
					}
				}
				
				// Short pause between passes, skipped once a stop has been requested.
				if(this.isDone) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}catch (Exception e) {
			this.log.error("Auto Post IntegrationAPI API Thread Exception: "+e.getMessage());
		}finally {
			this.guiCenter.RemoveIntegrateServer(this);
		}
		msg = serverCode+" Post IntegrationAPI masterTime End Process";
		this.guiCenter.ShowProcess(msg);
		this.log.info(msg);
	}
	
	/**
	 * Sleeps in one-second steps and checks isDone before each step; with second = 30, loop runs
	 * from 1 to 30 with one sleep each and breaks at 31, about 30 seconds in all.
	 */
	private synchronized void setTimeSleepSecond(int second) {
		int loop = 1;
		while(this.isDone) {
			if(loop <= second) {
				loop += 1;
			}else {
				break;
			}
			try {Thread.sleep(1000);} catch (InterruptedException e) {e.printStackTrace();}
		}
	}

	public boolean isDone() {
		return isDone;
	}

	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}

	public ServerConfigInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerConfigInfo serverInfo) {
		this.serverInfo = serverInfo;
	}
}
