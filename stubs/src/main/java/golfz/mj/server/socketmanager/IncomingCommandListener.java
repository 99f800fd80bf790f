/*
 * Small replacement of an outside library (the terminal socket library): receives the commands
 * terminals start (online transaction "84").
 */
package golfz.mj.server.socketmanager;

/**
 * Registered with ServerSocketManager.addIncomingCommandListener. Called on the reader thread of
 * the terminal's session, in arrival order; the answer goes back with
 * ServerSocketManager.sendResponse(event.getClientIdentifier(), MU65Protocol.getResponseMessage(..)).
 */
public interface IncomingCommandListener {
	void IncomingCommandEvent(IncomingCommandEvent event);
}
