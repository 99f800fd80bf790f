/*
 * Small replacement of an outside library (the terminal socket library): a terminal connected
 * or disconnected.
 */
package golfz.mj.server.socketmanager;

/**
 * What a ClientConnectionListener is told about one terminal session.
 */
public class ClientConnectionEvent {
	public static final int CONNECTED		= 0;
	public static final int DISCONNECTED	= 1;

	private final int eventType;
	private final String clientIdentifier;
	private final String taffID;
	private final String productCode;
	private final String remoteAddress;

	public ClientConnectionEvent(int eventType, String clientIdentifier, String taffID, String productCode, String remoteAddress) {
		this.eventType = eventType;
		this.clientIdentifier = clientIdentifier;
		this.taffID = taffID;
		this.productCode = productCode;
		this.remoteAddress = remoteAddress;
	}

	/** CONNECTED or DISCONNECTED. */
	public int getEventType() {
		return eventType;
	}

	/** Key of the session: the terminal's IP in Local mode, its TAFF ID in Cloud mode. */
	public String getClientIdentifier() {
		return clientIdentifier;
	}

	/** TAFF ID the terminal reported in its hello. */
	public String getTaffID() {
		return taffID;
	}

	/** Product code the terminal reported (CRU-67, ACU-67, CRU-71, CRU-77, ACU-77). */
	public String getProductCode() {
		return productCode;
	}

	/** Remote IP address of the socket (dotted quad, no padding). */
	public String getRemoteAddress() {
		return remoteAddress;
	}
}
