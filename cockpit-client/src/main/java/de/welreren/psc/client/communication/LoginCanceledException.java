package de.welreren.psc.client.communication;

/**
 * A login that was needed did not take place: there was no user to log in with.
 */
public class LoginCanceledException extends Exception {

	public LoginCanceledException(String message) {
		super(message);
	}
}
