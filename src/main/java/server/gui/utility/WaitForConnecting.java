package server.gui.utility;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.ServerManagement;
import server.gui.GuiCenter;

/**
 * Connects (true) or disconnects (false) the server on a thread of its own, with a small wait
 * dialog, and ends with guiCenter.setConnect(result) and the button and icon updates. Callers
 * that need the result poll guiCenter.isConnect().
 */
public class WaitForConnecting implements Runnable {
	private GuiCenter guiCenter = null;
	private boolean connect = false;
	private JDialog dlgWait = null;
	private Logger log = null;

	public WaitForConnecting(GuiCenter guiCenter, boolean connect) {
		this.guiCenter = guiCenter;
		this.connect = connect;
		this.log = LogManager.getLogger(this.getClass().getName());
		// The dialog is created on the event thread, and dlgWait stays null until that runs, which
		// is why the close step checks for null. The control buttons stay disabled until
		// ShowConnectStatus enables them again.
		SwingUtilities.invokeLater(() -> {
			guiCenter.SetButtonControlSystem(false);
			dlgWait = Dialogbox.createDialogWait(guiCenter.getFrame(), "Wait...",
					connect ? "Wait a moment. Connecting server" : "Wait a moment. Disconnecting server");
			dlgWait.setVisible(true);
		});
		// The server work runs on its own thread, so the event thread stays free to paint the wait
		// dialog.
		new Thread(this, "WaitForConnecting").start();
	}

	@Override
	public void run() {
		// Stays false on a disconnect, when there is no ServerManagement and on any exception, so
		// all of these report not connected.
		boolean result = false;
		ServerManagement servM = guiCenter.getServM();
		try {
			if (servM != null) {
				if (connect) {
					result = servM.startServer();
				} else {
					servM.stopServer();
				}
			}
		} catch (Exception e) {
			log.error("WaitForConnecting " + connect + " Exception: " + e.getMessage());
			e.printStackTrace();
		}
		log.info((connect ? "Connect" : "Disconnect") + " Program : connected = " + result);
		ShowConnectStatus(guiCenter, result);
		// Queued after ShowConnectStatus's update, and both run on the event thread in order, so
		// the dialog closes after the controls are enabled again.
		SwingUtilities.invokeLater(() -> {
			if (dlgWait != null) {
				dlgWait.setVisible(false);
				dlgWait.dispose();
			}
		});
	}

	/**
	 * Sets the connect flag at once (callers poll it, possibly on the event thread), then updates
	 * the status icon and the System Configuration controls on the event thread.
	 */
	public static void ShowConnectStatus(GuiCenter guiCenter, boolean isConnect) {
		guiCenter.setConnect(isConnect);
		SwingUtilities.invokeLater(() -> {
			guiCenter.UpdateIconStatusBar(isConnect);
			guiCenter.getSystemConfig(guiCenter.getServM()).SetEnabledDefault(isConnect);
			guiCenter.SetButtonControlSystem(true);
		});
	}
}
