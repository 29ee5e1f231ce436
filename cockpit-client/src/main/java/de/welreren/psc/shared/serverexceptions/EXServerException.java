package de.welreren.psc.shared.serverexceptions;

/**
 * The server answered a request with an error, or refused the login; the message says why.
 */
public class EXServerException extends Exception {

	public EXServerException(String message) {
		super(message);
	}
}
