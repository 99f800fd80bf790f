/*
 * Small replacement of an outside library (the terminal socket library): receives the reply to a
 * command sent with ServerSocketManager.sendCommand.
 */
package golfz.mj.server.socketmanager;

/**
 * Called once per sendCommand that returned true, on a library thread (never the Swing thread):
 * with the terminal's reply, or with null data on a timeout or a lost connection.
 */
public interface CommandResponseListener {
	void CommandResponseEvent(CommandResponseEvent event);
}
