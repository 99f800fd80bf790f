/*
 * Runs as one worker per server config and posts queued time transactions to the MasterTime API
 * for that server's company UUID. It first logs in by UUID and keeps the returned access and
 * refresh tokens. It then repeatedly takes a row selected with command 83 and posts its JSON. A
 * 200, 201 or 202 status deletes the row. A 401 renews the tokens, other failures wait 30 or 300
 * seconds, and repeated 400s count toward dropping the row into a TMP file. setDone(false) ends
 * the loop.
 */
package server.mastertime;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.base.SQLiteManager;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.mastertime.obj.PostTransactionObj;
import server.mastertime.util.APIMasterTime;
import server.mastertime.util.JSonUtil;
import server.obj.ServerConfigInfo;
import server.util.LabelUtil;
import server.utility.file.FileUtility;
import server.utillty.util.StringUtil;

public class AutoPostTransactionAPI extends Thread{
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private ServerConfigInfo serverInfo = null;
	private SQLiteManager sqLite = null; 
	private boolean isDone = true; 
	private Logger log = null;
	
	public AutoPostTransactionAPI(GuiCenter guiCenter, FileIOManager fileIO, ServerConfigInfo serverInfo, SQLiteManager sqLite) throws Exception {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.serverInfo = serverInfo;
		this.sqLite = sqLite;
		log = LogManager.getLogger(this.getClass().getName());
	}
	
	public void run() {
		String serverCode = this.serverInfo.getServer_code();
		String uuid = this.serverInfo.getCompany_uuid();
		this.guiCenter.AddPostServer(this);
		String msg = serverCode+" Post Transaction masterTime Start Process";
		this.guiCenter.ShowProcess(msg);
		this.log.info(msg);
		try {
			APIMasterTime api = new APIMasterTime(this.fileIO.getApiURL(), this.fileIO.isAPILocalServer());
			// With an empty UUID or a failed first login the loop never runs, and the thread logs
			// its end and exits.
			if(!StringUtil.isEmpty(uuid)) {
				String accessToken = "";
				String refreshToken = "";
				boolean loginOK = api.getLoginSoftware3rdPartyByUUID(uuid);
				if(loginOK) {
					accessToken = api.getAccessToken();
					refreshToken = api.getRefreshToken();
					// Shared by every row the loop takes, and reset only by a success or a delete.
					int countFail = 0;
					while(this.isDone) {
						String command = Integer.toString(83);
						PostTransactionObj postTrans = this.sqLite.selectPostTransaction(command);
						if(postTrans != null) {
							String data = postTrans.getResponse_json();
							String trans = postTrans.getData_request();
							String response = api.postTransactionTAFF(accessToken, uuid, data.getBytes(LabelUtil.fontUTF8));
							// Success depends only on the status code, not on the response text.
							if(api.getRespondCode() == 200 || api.getRespondCode() == 201 || api.getRespondCode() == 202){
								this.sqLite.deletePostTransaction(postTrans);
								countFail = 0;
							}else {
								// These substring checks run in order, so the first listed code
								// that appears anywhere in the response decides the branch.
								if(response.indexOf("400") > -1) {
									this.setTimeSleepSecond(30);
									countFail += 1;
								}else if(response.indexOf("401") > -1) {
									// A 401 whose text mentions "access token" is retried with the
									// refresh token; any other 401 repeats the full UUID login.
									// Either way the same row is posted again on the next pass,
									// and only a failed renewal waits 30 seconds.
									if(response.toLowerCase().indexOf("access token") > -1 ) {
										loginOK = api.getAccessToken(refreshToken);
									}else{
										loginOK = api.getLoginSoftware3rdPartyByUUID(uuid);
									}
									if(loginOK) {
										accessToken = api.getAccessToken();
										refreshToken = api.getRefreshToken();
									}else {
										this.setTimeSleepSecond(30);
									}
								}else if(response.indexOf("404") > -1) {
									this.setTimeSleepSecond(30);
								}else if(response.startsWith("409")) {
									this.sqLite.deletePostTransaction(postTrans);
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
							// For example, ten 400 replies in a row raise the count to 10. The row
							// is then deleted and its request text is appended to Transaction.Tmp
							// in the RAW TMP folder.
							if(countFail == 10) {
								this.sqLite.deletePostTransaction(postTrans);
								this.log.info("Delete Post Transaction "+trans);
								this.guiCenter.ShowProcess("Delete Post Transaction "+trans);
								FileUtility.writeLineDataToFile(this.fileIO.getPathRAW()+"TMP\\", "Transaction.Tmp", trans);
								countFail = 0;
							}else if(countFail > 0) {
								// A row that failed but is kept is saved with its JSON time and
								// timezone keys rebuilt from the request text before the next try.
								String newJSon = JSonUtil.updateJSONKeyTransactionTimeAndTimezone(data, trans);
								postTrans.setResponse_json(newJSon);
								this.sqLite.updatePostTransaction(postTrans);
							}
						}
						
						if(this.isDone) {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}catch (Exception e) {
			this.log.error("Auto Post Transaction API Thread Exception: "+e.getMessage());
		}finally {
			this.guiCenter.RemovePostServer(this);
		}
		msg = serverCode+" Post Transaction masterTime End Process";
		this.guiCenter.ShowProcess(msg);
		this.log.info(msg);
	}
	
	/**
	 * Waits the given number of seconds in one-second sleeps and returns early once setDone(false)
	 * is called; a value of 0 or less returns without sleeping.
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
