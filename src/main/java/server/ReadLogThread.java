/*
 * Reads one client's log text through FileIOManager on its own thread, then marks the wait dialog
 * done and shows the text in the pane; a null result is only reported on standard output.
 */
package server;

import javax.swing.JDialog;

import server.file.FileIOManager;
import server.utility.process.DestroyDialogbox;

import utility.textPaneUI.MyJTextPane;

public class ReadLogThread extends Thread{
	private FileIOManager fileIO		= null;
	private String client				= null;
	private MyJTextPane txtPane			= null;
	private DestroyDialogbox dlg		= null;
	
	public ReadLogThread(FileIOManager filIO,String client,MyJTextPane txtPane,DestroyDialogbox dlg,JDialog dlgWait) {
		this.fileIO		= filIO;
		this.client		= client;
		this.txtPane	= txtPane;
		this.dlg		= dlg;
	}

	@Override
	public void run() {
		String str_log = fileIO.readLogFile(client);
		/** Close Dialog **/
		if(dlg != null)dlg.setDone(false);
		/** Show data on panel **/
		if(str_log == null)System.out.println("log == null");
		else if(txtPane != null) {
			txtPane.Display(str_log);
		}
	}
}
