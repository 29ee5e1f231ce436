package de.welreren.lib.xml.encoding;

/**
 * Thrown when an object cannot be written as XML.
 */
public class EXEncoderException extends Exception {

	public EXEncoderException(String message, Throwable cause) {
		super(message, cause);
	}
}
