package de.welreren.psc.client.communication;

/**
 * No server of the client's parameter file has the given server ID.
 */
public class UnknownServerException extends Exception {

	public UnknownServerException(String message) {
		super(message);
	}
}
