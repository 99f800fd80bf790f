/*
 * Supervises the integration workers: it loads the MasterTime API server configs once, then every
 * 30 seconds, while integration is enabled in fileIO, starts a new AutoIntegrationAPI for each
 * config the GUI selects. After each round it copies its own isDone flag to the most recently
 * started worker, so a stop request reaches that worker as well.
 */
package server.mastertime;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.base.SQLiteManager;
import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.obj.ServerConfigInfo;

public class AutoIntegrationAPIThread extends Thread{
	private GuiCenter guiCenter = null;
	private FileIOManager fileIO = null;
	private boolean isDone = true;
	/**
	 * Overwritten by every start, so it refers only to the last worker created.
	 */
	private AutoIntegrationAPI integrationAPI = null;
	private SQLiteManager sqLite = null; 
	private Logger log = null;
	
	public AutoIntegrationAPIThread(GuiCenter guiCenter, FileIOManager fileIO) throws Exception {
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		this.sqLite = guiCenter.getSqLite();
		this.log = LogManager.getLogger(this.getClass().getName());
	}
	
	public void run() {
		String msg = "Open AutoIntegrationAPIThread";
		this.guiCenter.ShowProcess(msg);
		this.log.info(msg);
		// Fetched once, before the loop; configs added later are not seen by this thread.
		ServerConfigInfo[] serverInfo = this.guiCenter.getIniFile().getListServerConfigMasterTimeAPI();
		while(this.isDone) {
			try {
				// The enabled flag is checked on every round, so integration can be turned on or
				// off without restarting this thread.
				if(this.fileIO.isIntegrationAPI()) {
					this.createProcessPostIntegrationAPI(serverInfo); 
				}
				this.setTimeSleepSecond(30);
			}catch (Exception e) {
				this.log.error("Auto Integration API Thread Exception: "+e.getMessage());
			}finally {
				try {
					// Runs after every round, so setDone(false) on this thread is passed on to the
					// last worker it started.
					if(this.integrationAPI != null) {
						this.integrationAPI.setDone(this.isDone);
					}
				}catch (Exception e) {
					this.log.error("AutoIntegrationAPI Exception:"+e.getMessage());
					e.printStackTrace();
				}
			}
		}
		msg = "Close AutoIntegrationAPIThread";
		this.guiCenter.ShowProcess(msg);
		this.log.info(msg);
	}
	
	/**
	 * A null config array only logs a message. A worker that fails to construct is reported and
	 * skipped, and the remaining configs are still processed.
	 */
	private synchronized void createProcessPostIntegrationAPI(ServerConfigInfo[] serverInfo) {
		String msg = "";
		if(serverInfo != null) {
			for(int i=0; i<serverInfo.length; i++) {
				if(this.guiCenter.GetServerIntegrateList(serverInfo[i].getServer_code())) {
					try {
						this.integrationAPI = new AutoIntegrationAPI(this.guiCenter, this.fileIO, serverInfo[i], this.sqLite);
						this.integrationAPI.start();
						// Waits one second between starts, so the workers begin one after another.
						this.setTimeSleepSecond(1);
					}catch (Exception e) {
						msg = "Open PostIntegrationAPIThread Fail";
						this.guiCenter.ShowProcess(msg);
						this.log.error(msg+" :: "+e.getMessage());
						e.printStackTrace();
					}
				}
			}
		}else{
			msg = "Post IntegrationAPI Get ServerConfig API masterTime is null";
			this.guiCenter.ShowProcess(msg);
			this.log.info(msg);
		}
	}
	
	private synchronized void setTimeSleepMinute(int minute) {
		int timeLap = 60 * minute;
		int loop = 1;
		while(this.isDone) {
			if(loop <= timeLap) {
				loop += 1;
			}else {
				break;
			}
			try {Thread.sleep(1000);} catch (InterruptedException e) {e.printStackTrace();}
		}
	}
	
	/**
	 * Counts one-second sleeps up to the given number and stops early once isDone is false.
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
}
