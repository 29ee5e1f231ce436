/*
 * Reads the user.name system property and throws UnableToRetrieveUsernameException when it is
 * missing or empty, so callers never receive null or an empty name.
 */
package com.velrevia.lib.network;

/**
 * The name of the user this program runs for.
 */
public class UserNameRetriever {

	public static class UnableToRetrieveUsernameException extends Exception {

		public UnableToRetrieveUsernameException(String message) {
			super(message);
		}
	}

	public static String getUsername() throws UnableToRetrieveUsernameException {
		final String username = System.getProperty("user.name");
		if (username == null || username.isEmpty()) {
			throw new UnableToRetrieveUsernameException("The system property user.name is not set.");
		}
		return username;
	}
}
