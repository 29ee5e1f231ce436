package de.welreren.psc.client.communication;

/**
 * The server did not accept a request for want of a session: the client is not logged in, or the
 * session has ended.
 */
public class EXNotLoggedInOrConnectionBroken extends Exception {

	public EXNotLoggedInOrConnectionBroken(String message) {
		super(message);
	}
}
