/*
 * Gets the local host's name from InetAddress and reports a failure to resolve the local host as
 * the checked UnableToRetrieveHostnameException, keeping the UnknownHostException as its cause.
 */
package com.velrevia.lib.network;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The name of the host this program runs on.
 */
public class HostNameRetriever {

	public static class UnableToRetrieveHostnameException extends Exception {

		public UnableToRetrieveHostnameException(Throwable cause) {
			super(cause);
		}
	}

	public static String getHostname() throws UnableToRetrieveHostnameException {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			throw new UnableToRetrieveHostnameException(e);
		}
	}
}
