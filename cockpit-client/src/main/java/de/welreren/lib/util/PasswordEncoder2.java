package de.welreren.lib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Encodes a password the same way every time, so that the server compares encoded forms. An
 * encoded password starts with a prefix by which it is recognised, so that it is not encoded twice.
 */
public class PasswordEncoder2 {

	private static final String PREFIX = "{SHA-256}";

	public static boolean isEncoded(String password) {
		return password.startsWith(PREFIX);
	}

	public static String encodePassword(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			return PREFIX + Base64.getEncoder().encodeToString(digest);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
