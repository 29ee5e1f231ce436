package de.welreren.psc.client.communication;

/**
 * A file transfer ended before all its files were transferred.
 */
public class ExPrematureEndOfTransfer extends Exception {

	public ExPrematureEndOfTransfer(String message, Throwable cause) {
		super(message, cause);
	}
}
