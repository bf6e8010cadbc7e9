/*
 * Encrypts strings with DESede to upper-case hex and reverses that, and also produces an MD5 hex
 * digest. Strings become bytes through getBytes with the platform default charset. Cipher is
 * requested by algorithm name only, so the provider's default mode and padding apply. The
 * string-level methods catch every exception and return null, so callers must check for null.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {
	private static final String KEY = "REPLACE_WITH_24_BYTE_KEY";

	private static final String ALGORITHM = "DESede";

	// 加密
	public static final String encrypt(String input, String key) {
		try {
			// cipher.init rejects key bytes of an unusable length, which ends in null here.
			return toHexString(encryptBytes(input.getBytes(), key.getBytes()))
					.toString();
		} catch (Exception e) {
		}
		return null;
	}

	// 加密
	public static byte[] encryptBytes(byte[] input, byte[] key)
			throws Exception {
		SecretKeySpec deskey = new SecretKeySpec(key, ALGORITHM);

		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, deskey);
		return cipher.doFinal(input);
	}

	// 解密
	public static byte[] decryptBytes(byte[] input, byte[] key)
			throws Exception {
		SecretKeySpec deskey = new SecretKeySpec(key, ALGORITHM);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, deskey);
		return cipher.doFinal(input);
	}

	// 字节数组转成16进制字符串
	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "ff". Single
			// digits get a leading zero so every byte takes two characters.
			String s = Integer.toHexString(b[i] & 0xFF);
			if (s.length() == 1) {
				sb.append("0" + s);
			} else {
				sb.append(s);
			}
		}
		return sb.toString().toUpperCase();
	}

	// 16进制字符串转成字节数组
	public static byte[] hexToBytes(String hex) throws IllegalArgumentException {
		// The loop reads two characters per step, so an odd length is rejected before it starts.
		if ((hex.length() % 2) != 0)
			throw new IllegalArgumentException("长度不是偶数");
		char[] hexChars = hex.toCharArray();
		byte[] bytes = new byte[hex.length() / 2];
		// i advances twice per pass (the inner ++i plus the header) while j advances once. So
		// "0AFF" yields 0x0A and 0xFF (stored as -1). Non-hex characters throw
		// NumberFormatException.
		for (int i = 0, j = 0, len = hex.length(); i < len; i++, j++) {
			bytes[j] = new Integer(Integer.parseInt(
					new StringBuilder().append(hexChars[i]).append(hexChars[++i])
							.toString(), 16) & 0xff).byteValue();
		}
		return bytes;
	}

	public static final String encryptWithDefaultKey(String input) {
		try {
			return toHexString(
					encryptBytes(input.getBytes(), KEY.getBytes())).toString();
		} catch (Exception e) {
		}
		return null;
	}

	public static final String encode(String input) {
		return encryptWithDefaultKey(input);
	}

	public static final String decryptWithDefaultKey(String input) {
		try {
			// Expects hex produced by encryptWithDefaultKey. Bad hex, an odd length or a padding
			// failure all end in null.
			return new String(decryptBytes(hexToBytes(input), KEY.getBytes()));
		} catch (Exception e) {
		}
		return null;
	}

	public static String md5(String passwordStr) {
		String result = "";

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(passwordStr.getBytes());
			byte[] messageDigest = digest.digest();
			StringBuffer hexString = new StringBuffer("");
			for (int i = 0; i < messageDigest.length; i++) {
				// Signed bytes are shifted into 0..255 and padded to two digits, giving 32
				// lower-case hex characters, unlike the upper case of toHexString.
				int value = messageDigest[i];
				if (value < 0) {
					value += 256;
				}
				if (value < 16) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(value));
			}
			result = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		// Stays empty only when MD5 is unavailable.
		return result;
	}
}
