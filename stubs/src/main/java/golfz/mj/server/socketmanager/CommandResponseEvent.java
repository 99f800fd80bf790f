/*
 * Small replacement of an outside library (the terminal socket library): the reply to one
 * command, or its timeout.
 */
package golfz.mj.server.socketmanager;

import java.nio.charset.StandardCharsets;

/**
 * Reply to a command sent with ServerSocketManager.sendCommand. getMessageData() is null when no
 * reply came (timeout, lost connection); getMessageDataAsByteArray() is then an empty array.
 */
public class CommandResponseEvent {
	/** The terminal answered. */
	public static final int RESPONSE		= 0;
	/** No answer within the time given to sendCommand. */
	public static final int TIMEOUT			= 1;
	/** The session closed before the answer came. */
	public static final int DISCONNECTED	= 2;

	private final int eventType;
	private final String clientIdentifier;
	private final String commandCode;
	private final byte[] data;

	public CommandResponseEvent(int eventType, String clientIdentifier, String commandCode, byte[] data) {
		this.eventType = eventType;
		this.clientIdentifier = clientIdentifier;
		this.commandCode = commandCode;
		this.data = data;
	}

	public int getEventType() {
		return eventType;
	}

	/** Code of the command this answers (same as the request's). */
	public String getCommandCode() {
		return commandCode;
	}

	/** Same identifier as passed to sendCommand. */
	public String getClientIdentifier() {
		return clientIdentifier;
	}

	/** Payload, one char per byte; null when there was no reply. */
	public String getMessageData() {
		if (data == null) {
			return null;
		}
		return new String(data, StandardCharsets.ISO_8859_1);
	}

	/** Payload bytes exactly as received; never null (empty when there was no reply). */
	public byte[] getMessageDataAsByteArray() {
		if (data == null) {
			return new byte[0];
		}
		return data.clone();
	}
}
