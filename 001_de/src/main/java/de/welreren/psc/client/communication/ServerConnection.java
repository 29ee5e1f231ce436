package de.welreren.psc.client.communication;

/**
 * A connection of the client to one server.
 */
public class ServerConnection {

	/**
	 * Passwords go to the server encoded; the server compares encoded forms.
	 */
	public static boolean transmitPasswordsAsCleartext() {
		return false;
	}
}
