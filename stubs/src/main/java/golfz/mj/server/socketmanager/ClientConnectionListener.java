/*
 * Small replacement of an outside library (the terminal socket library): told when a terminal
 * session opens or closes.
 */
package golfz.mj.server.socketmanager;

/**
 * Registered with ServerSocketManager.addClientConnectionListener by whoever starts the server.
 * Called on the session's reader thread (connected) or on the thread that closes the session
 * (disconnected).
 */
public interface ClientConnectionListener {
	/** A terminal connected and identified itself; it is now in the client list. */
	void ClientConnected(ClientConnectionEvent event);

	/** A terminal's session ended (closed by the terminal, a read error, replaced, or server close). */
	void ClientDisconnected(ClientConnectionEvent event);
}
