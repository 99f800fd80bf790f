/*
 * Runs a polling loop that acts when the online schedule is on and the current short time equals
 * one of four configured times. It then turns online scheduling on in ServerManagement, waits the
 * configured number of minutes and turns it off. It rechecks about every ten seconds, or waits an
 * hour when the interval is zero.
 */
package server;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.file.FileIOManager;
import server.gui.GuiCenter;
import server.utillty.util.DatetimeUtil;

public class OnlineScheduleThread extends Thread{
	/**
	 * Despite its name, true means keep running; setDone(false) ends the loop and any setTimeSleep
	 * wait.
	 */
	private boolean isDone			= true;
	private GuiCenter guiCenter		= null;
	private FileIOManager fileIO	= null;
	private Logger log				= null;
	
	public OnlineScheduleThread(GuiCenter guiCenter, FileIOManager fileIO) throws Exception{
		this.guiCenter = guiCenter;
		this.fileIO = fileIO;
		log = LogManager.getLogger(this.getClass().getName());
	}
	
	@Override
	public void run() {
		guiCenter.ShowProcess("Open OnlineScheduleThread");
		log.info("Open OnlineScheduleThread");
		while(isDone){
			if(fileIO.getOnlineIntervalMinute() != 0) {
				if(fileIO.isOnlineSchedule() && (fileIO.getOnlineTime1().equals(DatetimeUtil.getCurrentTimeShort()) || 
						fileIO.getOnlineTime2().equals(DatetimeUtil.getCurrentTimeShort()) ||
						fileIO.getOnlineTime3().equals(DatetimeUtil.getCurrentTimeShort()) ||
						fileIO.getOnlineTime4().equals(DatetimeUtil.getCurrentTimeShort()))) {
					guiCenter.ShowProcess("##############################");
					guiCenter.getServM().OnlineSchedule(true);
					setTimeSleep(fileIO.getOnlineIntervalMinute());
					guiCenter.getServM().OnlineSchedule(false);
					guiCenter.ShowProcess("##############################");
				}
				/**
				 * Sleep 10 Seconds
				 */
				if(isDone) {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			else {
				setTimeSleep(60);
			}	
		}
		guiCenter.ShowProcess("Close OnlineScheduleThread");
		log.info("Close OnlineScheduleThread");
	}
	
	public boolean isDone() {
		return isDone;
	}

	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}
	
	/**
	 * Set time sleep thread
	 * @param minute : time to do
	 */
	private synchronized void setTimeSleep(int minute) {
		// Sleeps in one-second steps so a stop request takes effect within about a second; for
		// example 5 minutes gives 60 * 5 = 300 steps.
		int timeLap = (60 * minute);
		int loop = 1;
		while(isDone && loop <= timeLap) {
			loop ++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
