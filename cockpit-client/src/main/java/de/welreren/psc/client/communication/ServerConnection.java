package de.welreren.psc.client.communication;

import de.welreren.psc.client.communication.transmissionprocessor.RequestTransmissionAndUpdateEnquiryProcessor;
import de.welreren.psc.shared.message.EOLoginResponse;
import de.welreren.psc.shared.message.EOServer;

/**
 * A connection of the client to one server of the client parameter file. It is open while it holds
 * the answer of a successful login, whose user data and server info it serves.
 */
public class ServerConnection {

	final EOServer server;
	/** Created at the first login. */
	RequestTransmissionAndUpdateEnquiryProcessor transmissionProcessor;
	volatile EOLoginResponse loginResponse;

	ServerConnection(EOServer server) {
		this.server = server;
	}

	/**
	 * Passwords go to the server encoded; the server compares encoded forms.
	 */
	public static boolean transmitPasswordsAsCleartext() {
		return false;
	}

	public String getServerName() {
		return server.getServerName();
	}

	boolean isOpen() {
		return loginResponse != null;
	}
}
