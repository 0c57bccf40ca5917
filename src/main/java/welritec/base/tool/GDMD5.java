/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 lower-case hex digits.
 */
package welritec.base.tool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GDMD5 {
	/**
	 * lower-case hex MD5 of the UTF-8 bytes
	 */
	public static String toMD5(String str) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8))) {
				// %02x keeps leading zeros and prints negative bytes unsigned: 0x0a gives 0a and
				// -1 gives ff.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
