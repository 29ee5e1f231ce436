package com.velrevia.lib.resource;

/**
 * Something outside the JVM, such as a file, could not be handled as asked.
 */
public class JvmExternalResourceInteractionException extends Exception {

	public JvmExternalResourceInteractionException(String message) {
		super(message);
	}
}
