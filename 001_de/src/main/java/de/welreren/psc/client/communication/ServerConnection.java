package de.welreren.psc.client.communication;

import de.welreren.psc.client.communication.transmissionprocessor.RequestTransmissionAndUpdateEnquiryProcessor;
import de.welreren.psc.shared.message.EOServer;
import de.welreren.psc.shared.message.EOServerInfo;
import de.welreren.psc.shared.message.EOUserAndGroupAndPermissions;

/**
 * A connection of the client to one server of the client parameter file. It is open while it holds
 * the user data of a login.
 */
public class ServerConnection {

	final EOServer server;
	/** Created at the first login. */
	RequestTransmissionAndUpdateEnquiryProcessor transmissionProcessor;
	volatile EOUserAndGroupAndPermissions userData;
	volatile EOServerInfo serverInfo;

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
		return userData != null;
	}
}
