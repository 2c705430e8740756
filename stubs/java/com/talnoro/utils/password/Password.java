package com.talnoro.utils.password;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the host's Password: a reversible encoding of a clear-text password. The encoded
 * text is "key:data", where key names the algorithm and data is the password's UTF-8 bytes mixed
 * with that key's bytes, in Base64. The one algorithm key known is "com.talnoro.1".
 */
public class Password {

	private static final String KNOWN_KEY = "com.talnoro.1";

	private String password;

	public Password() {
	}

	/**
	 * Decodes text made by getEncryptedPassword.
	 */
	public Password(final String encryptedPassword) throws UnknownAlgorithmException, InvalidPasswordException {
		final int colon = encryptedPassword.indexOf(':');
		if (colon < 0) {
			throw new InvalidPasswordException("The encrypted password names no algorithm");
		}
		final String key = encryptedPassword.substring(0, colon);
		checkKey(key);
		try {
			password = new String(mix(Base64.getDecoder().decode(encryptedPassword.substring(colon + 1)), key), StandardCharsets.UTF_8);
		} catch (final IllegalArgumentException e) {
			throw new InvalidPasswordException("The encrypted password is malformed: " + e.getMessage());
		}
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public String getEncryptedPassword(final String key) throws UnknownAlgorithmException {
		checkKey(key);
		return key + ":" + Base64.getEncoder().encodeToString(mix(password.getBytes(StandardCharsets.UTF_8), key));
	}

	private static void checkKey(final String key) throws UnknownAlgorithmException {
		if (!KNOWN_KEY.equals(key)) {
			throw new UnknownAlgorithmException("Unknown password algorithm: " + key);
		}
	}

	private static byte[] mix(final byte[] data, final String key) {
		final byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		final byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
		}
		return result;
	}
}
