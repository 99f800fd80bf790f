package server.utility.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Encryption of the user names and passwords kept in the password INI file.
 *
 * AES-128 from the JDK with the one key below, output as Base64 text (safe as an INI value).
 * The mode is deterministic (same input, same output) because sign-in compares encrypt(input)
 * with the stored text; decrypt(encrypt(x)) gives x back.
 */
public class CryptoLibrary {
	private static final String ALGORITHM = "AES";
	/**
	 * ECB with PKCS5 padding needs no IV, so the same text always gives the same Base64, which the
	 * sign-in comparison relies on. The ciphertext is a whole number of 16-byte blocks. For
	 * example, a 5-byte name pads to 16 bytes (24 Base64 characters), and a 16-byte name pads to
	 * 32.
	 */
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	/** The single key of the password file (16 bytes = AES-128). */
	private static final byte[] KEY = "TAServerPwdKey01".getBytes(StandardCharsets.US_ASCII);

	private SecretKeySpec keySpec = new SecretKeySpec(KEY, ALGORITHM);
	private Logger log = LogManager.getLogger(this.getClass().getName());

	/** Base64 of the AES encryption of the UTF-8 text; null gives null. */
	public synchronized String encrypt(String plainText) {
		if (plainText == null) return null;
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			byte[] out = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(out);
		} catch (GeneralSecurityException e) {
			log.error("encrypt: " + e.getMessage());
			// Failure returns null, which callers cannot tell apart from a null input.
			return null;
		}
	}

	/** The text encrypted by encrypt(); null when the input is null or not such a text. */
	public synchronized String decrypt(String cipherText) {
		if (cipherText == null) return null;
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			// trim drops blanks or line ends around a stored value. Bad Base64 arrives as
			// IllegalArgumentException, and a wrong block length or bad padding arrives as a
			// GeneralSecurityException; both give null.
			byte[] out = cipher.doFinal(Base64.getDecoder().decode(cipherText.trim()));
			return new String(out, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			log.error("decrypt: not Base64 text");
			return null;
		} catch (GeneralSecurityException e) {
			log.error("decrypt: " + e.getMessage());
			return null;
		}
	}
}
