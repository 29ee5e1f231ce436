package de.welreren.psc.client.communication;

/**
 * The server did not answer, or not in time, or it no longer knows the session.
 */
public class ServerNotAvailableException extends Exception {

	public ServerNotAvailableException(String message, Throwable cause) {
		super(message, cause);
	}
}
