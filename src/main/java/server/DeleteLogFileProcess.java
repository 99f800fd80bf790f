/*
 * Deletes old log files on a background thread, one pass over the Server folder and one over the
 * ServerSocketTool folder. The number of days to keep comes from the file settings. For each
 * folder it builds the log file name for the date that many days back and hands it to the file
 * utility. It reports each result on the GUI and in the log.
 */
package server;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.gui.GuiCenter;
import server.utility.file.FileUtility;
import server.utillty.util.DatetimeUtil;

public class DeleteLogFileProcess extends Thread {
	private GuiCenter guiCenter = null;
	private Logger log = null;

	public DeleteLogFileProcess(GuiCenter guiCenter) {
		this.guiCenter = guiCenter;
		log = LogManager.getLogger(this.getClass().getName());
	}

	public void run() {
		int day = guiCenter.getFileIO().getDayKeepLog();
		// A keep period of zero or less turns deletion off entirely.
		if (day > 0) {
			String pathLog = guiCenter.getFileIO().getPathLOG();
			String extension = ".log";

			deleteLogFile(pathLog + "Server\\", "Server-", "yyyy-MM-dd", extension, -day);
			deleteLogFile(pathLog + "ServerSocketTool\\", "ServerSocketTool-", "yyyy-MM-dd", extension, -day);
		}
	}

	/**
	 * numDay is negative to move back from today; date is only for the message, while day in
	 * formatFile builds the file name, e.g. prefix "Server-" gives "Server-<yyyy-MM-dd>.log".
	 */
	public boolean deleteLogFile(String pathLog, String prefix, String formatFile, String extension, int numDay) {
		boolean result = false;
		String date = DatetimeUtil.increaseDate("dd/MM/yyyy", new Date(), numDay, 0, 0);
		String day = DatetimeUtil.increaseDate(formatFile, new Date(), numDay, 0, 0);
		String fileName = prefix + day + extension;

		result = FileUtility.getListFileForDelete(pathLog, fileName, extension);

		// An empty prefix is shown as "Web-" in the message only, after the delete call has
		// already used the empty one.
		if (prefix.equals("")) {
			prefix = "Web-";
		}
		String msg = "Delete Log File System less than " + date + " [ " + prefix + result + " ]";
		guiCenter.ShowProcess(msg);
		log.info(msg);

		return result;
	}
}
