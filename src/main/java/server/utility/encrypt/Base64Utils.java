package server.utility.encrypt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Standard Base64 of UTF-8 text, used for the INI values that are not stored in plain text
 * (API access token, integration user name and password), and for photos sent as Base64.
 */
public class Base64Utils {
	private static final Logger log = LogManager.getLogger(Base64Utils.class.getName());

	/**
	 * Only static helpers; no instances.
	 */
	private Base64Utils() {
	}

	/** Base64 of the UTF-8 bytes; null gives "". */
	public static String encodeValue(String value) {
		if (value == null) return "";
		return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The text whose Base64 is given; null or "" gives "". A value that is not Base64 (e.g. typed
	 * into the INI by hand) is returned unchanged.
	 */
	public static String decodeValue(String value) {
		if (value == null) return "";
		String text = value.trim();
		if (text.length() == 0) return "";
		try {
			// The basic decoder rejects line breaks inside the value, unlike the MIME decoder in
			// decodeBase64ToFile.
			return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			// Returns the untrimmed input. Plain text that happens to be valid Base64, such as
			// "abcd", is decoded rather than kept.
			return value;
		}
	}

	/**
	 * Decodes Base64 data (MIME line breaks allowed) into the file, replacing it; false on any
	 * error.
	 */
	public static boolean decodeBase64ToFile(String base64, String filePath) {
		if (base64 == null || base64.trim().length() == 0 || filePath == null) return false;
		FileOutputStream out = null;
		try {
			// The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
			byte[] data = Base64.getMimeDecoder().decode(base64.trim());
			File file = new File(filePath);
			// The absolute form gives a bare file name the working directory as parent instead of
			// null.
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null && !parent.exists()) parent.mkdirs();
			// false truncates an existing file. If mkdirs failed, this throws and the method
			// returns false.
			out = new FileOutputStream(file, false);
			out.write(data);
			return true;
		} catch (IllegalArgumentException e) {
			log.error("decodeBase64ToFile " + filePath + " invalid Base64: " + e.getMessage());
			return false;
		} catch (IOException e) {
			log.error("decodeBase64ToFile " + filePath + " IOException: " + e.getMessage());
			return false;
		} finally {
			// A close failure is ignored; the result is already decided.
			try { if (out != null) out.close(); } catch (IOException e) {}
		}
	}
}
