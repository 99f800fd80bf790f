/*
 * Small replacement of an outside library (the terminal socket library): a command a terminal
 * started (online transaction "84").
 */
package golfz.mj.server.socketmanager;

import java.nio.charset.StandardCharsets;

/**
 * A command frame (kind 'C') received from a terminal.
 */
public class IncomingCommandEvent {
	private final String clientIdentifier;
	private final String commandCode;
	private final byte[] data;

	public IncomingCommandEvent(String clientIdentifier, String commandCode, byte[] data) {
		this.clientIdentifier = clientIdentifier;
		this.commandCode = commandCode;
		this.data = data == null ? new byte[0] : data;
	}

	/** Session key of the sender, the form sendResponse and isInClientThreadList take. */
	public String getClientIdentifier() {
		return clientIdentifier;
	}

	/** Two-character code, e.g. "84". */
	public String getCommandCode() {
		return commandCode;
	}

	/** Payload, one char per byte; never null ("" when empty). */
	public String getMessageData() {
		return new String(data, StandardCharsets.ISO_8859_1);
	}
}
