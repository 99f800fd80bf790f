/*
 * Small replacement of an outside library (the terminal socket library): a terminal connected
 * or disconnected.
 */
package golfz.mj.server.socketmanager;

/**
 * What a ClientConnectionListener is told about one terminal session.
 */
public class ClientConnectionEvent {
	private final String clientIdentifier;

	public ClientConnectionEvent(String clientIdentifier) {
		this.clientIdentifier = clientIdentifier;
	}

	/** Key of the session: the terminal's IP in Local mode, its TAFF ID in Cloud mode. */
	public String getClientIdentifier() {
		return clientIdentifier;
	}
}
