package server.utility.process;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Shows a dialog from its own thread and closes it on request.
 *
 * isDone() is true from construction until setDone(false). run() shows the dialog (a modal
 * dialog blocks this thread, not the caller). setDone(false), called from the event thread or
 * a worker when the work is finished, hides and disposes the dialog and ends the thread.
 */
public class DestroyDialogbox extends Thread {
	private volatile boolean done = true;
	private JDialog dialog = null;

	public DestroyDialogbox(JDialog dialog) {
		this.dialog = dialog;
		setDaemon(true);
	}

	@Override
	public void run() {
		// A setDone(false) before this thread runs means the dialog is never shown at all.
		if (dialog != null && done) {
			// a close requested while the dialog was being shown is carried out once it is open
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowOpened(WindowEvent e) {
					// done is volatile, so a close set by another thread before the window opened
					// is seen here.
					if (!done) {
						dialog.setVisible(false);
						dialog.dispose();
					}
				}
			});
			// setVisible(true) on a modal dialog returns once the dialog is hidden
			dialog.setVisible(true);
		}
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		// setDone(true) only sets the flag; it never shows the dialog again.
		this.done = done;
		if (!done && dialog != null) {
			final JDialog dlg = dialog;
			Runnable close = new Runnable() {
				public void run() {
					dlg.setVisible(false);
					dlg.dispose();
				}
			};
			// The dialog is hidden and disposed on the event thread. From any other thread the
			// close is queued there.
			if (EventQueue.isDispatchThread()) {
				close.run();
			} else {
				EventQueue.invokeLater(close);
			}
		}
	}
}
