package com.velrevia.lib.codec.xml;

/**
 * Signals that an XML document could not be decoded.
 */
public class EXXMLDecodingFailed extends Exception {
	private static final long serialVersionUID = 1L;

	public EXXMLDecodingFailed(final String message) {
		super(message);
	}

	public EXXMLDecodingFailed(final String message, final Throwable cause) {
		super(message, cause);
	}
}
