/*
 * Small replacement of an outside library (the terminal socket library): builds and reads the
 * frames exchanged between this server and the TAFF terminals. The wire format is defined once,
 * at the top of golfz.mj.server.socketmanager.ServerSocketManager.
 */
package golfz.mj.server.mu65;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Frame codec. A frame travels inside Java code as a String holding one char per byte
 * (ISO-8859-1), so any byte sequence survives the String round trip.
 */
public final class MU65Protocol {
	private static final int STX					= 0x02;
	private static final int ETX					= 0x03;
	/** Server to terminal, or terminal to server (e.g. online transaction "84"): a command. */
	public static final char KIND_COMMAND		= 'C';
	/** Answer to a command, carrying the command's code. */
	public static final char KIND_RESPONSE		= 'R';
	/** First frame of a terminal after it connects (code "00"). */
	public static final char KIND_HELLO			= 'H';
	private static final String HELLO_CODE		= "00";
	private static final int CODE_LENGTH			= 2;
	private static final int LENGTH_DIGITS		= 8;
	/** Largest payload accepted when reading (64 MB). */
	private static final int MAX_PAYLOAD			= 64 * 1024 * 1024;

	private MU65Protocol() {
	}

	/**
	 * Request frame (kind 'C') for a command the server sends to a terminal.
	 * @param command two-character command code, e.g. "71"
	 * @param data payload, one char per byte; null is sent as ""
	 */
	public static String getCommandMessage(String command, String data) {
		return buildMessage(KIND_COMMAND, command, data);
	}

	/**
	 * Reply frame (kind 'R') answering a command the terminal started (e.g. "84").
	 */
	public static String getResponseMessage(String command, String data) {
		return buildMessage(KIND_RESPONSE, command, data);
	}

	/**
	 * Hello frame a terminal sends right after it connects: "TAFFID=<id>;PRODUCT=<code>".
	 */
	public static String getHelloMessage(String taffID, String productCode) {
		return buildMessage(KIND_HELLO, HELLO_CODE, "TAFFID=" + taffID + ";PRODUCT=" + productCode);
	}

	/**
	 * Builds a frame of any kind. The code must be exactly two characters.
	 */
	private static String buildMessage(char kind, String command, String data) {
		if (command == null || command.length() != CODE_LENGTH) {
			throw new IllegalArgumentException("Command code must be " + CODE_LENGTH + " characters: [" + command + "]");
		}
		if (data == null) {
			data = "";
		}
		StringBuilder sb = new StringBuilder(data.length() + 13);
		sb.append((char) STX).append(kind).append(command);
		String len = Integer.toString(data.length());
		for (int i = len.length(); i < LENGTH_DIGITS; i++) {
			sb.append('0');
		}
		sb.append(len).append(data).append((char) ETX);
		return sb.toString();
	}

	/** Frame string to the bytes written on the socket (one byte per char). */
	public static byte[] toBytes(String message) {
		return message.getBytes(StandardCharsets.ISO_8859_1);
	}

	/** Bytes to a String of one char per byte. */
	public static String toText(byte[] data) {
		return new String(data, StandardCharsets.ISO_8859_1);
	}

	/**
	 * Parses a complete frame held in a String (as returned by getCommandMessage).
	 * @throws IllegalArgumentException when the text is not one well-formed frame
	 */
	public static Frame parseMessage(String message) {
		if (message == null || message.length() < 3 + CODE_LENGTH + LENGTH_DIGITS
				|| message.charAt(0) != STX || message.charAt(message.length() - 1) != ETX) {
			throw new IllegalArgumentException("Not a frame");
		}
		char kind = message.charAt(1);
		String code = message.substring(2, 2 + CODE_LENGTH);
		int start = 2 + CODE_LENGTH + LENGTH_DIGITS;
		int len = parseLength(message.substring(2 + CODE_LENGTH, start));
		if (len < 0 || start + len + 1 != message.length()) {
			throw new IllegalArgumentException("Bad frame length");
		}
		return new Frame(kind, code, toBytes(message.substring(start, start + len)));
	}

	/**
	 * Reads the next frame. Bytes before an STX are skipped.
	 * @return the frame, or null at a clean end of stream before a new frame starts
	 * @throws IOException on a read error or a malformed frame
	 */
	public static Frame readFrame(InputStream in) throws IOException {
		int b;
		do {
			b = in.read();
			if (b < 0) {
				return null;
			}
		} while (b != STX);
		byte[] header = readFully(in, 1 + CODE_LENGTH + LENGTH_DIGITS);
		char kind = (char) (header[0] & 0xFF);
		String code = new String(header, 1, CODE_LENGTH, StandardCharsets.ISO_8859_1);
		int len = parseLength(new String(header, 1 + CODE_LENGTH, LENGTH_DIGITS, StandardCharsets.ISO_8859_1));
		if (len < 0 || len > MAX_PAYLOAD) {
			throw new IOException("Bad frame length field");
		}
		byte[] data = readFully(in, len);
		int end = in.read();
		if (end != ETX) {
			throw new IOException("Frame not closed by ETX (code " + code + ")");
		}
		return new Frame(kind, code, data);
	}

	private static byte[] readFully(InputStream in, int len) throws IOException {
		byte[] buf = new byte[len];
		int off = 0;
		while (off < len) {
			int n = in.read(buf, off, len - off);
			if (n < 0) {
				throw new EOFException("Stream ended inside a frame");
			}
			off += n;
		}
		return buf;
	}

	private static int parseLength(String digits) {
		if (digits.length() != LENGTH_DIGITS) {
			return -1;
		}
		int len = 0;
		for (int i = 0; i < digits.length(); i++) {
			char c = digits.charAt(i);
			if (c < '0' || c > '9') {
				return -1;
			}
			len = len * 10 + (c - '0');
		}
		return len;
	}

	/** One decoded frame. */
	public static final class Frame {
		private final char kind;
		private final String code;
		private final byte[] data;

		private Frame(char kind, String code, byte[] data) {
			this.kind = kind;
			this.code = code;
			this.data = data == null ? new byte[0] : data;
		}

		public char getKind() {
			return kind;
		}

		public String getCode() {
			return code;
		}

		public byte[] getData() {
			return data;
		}

		/** Payload as a String of one char per byte. */
		public String getDataAsString() {
			return toText(data);
		}
	}
}
