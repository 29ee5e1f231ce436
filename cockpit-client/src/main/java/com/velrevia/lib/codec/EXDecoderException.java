package com.velrevia.lib.codec;

/**
 * Thrown when encoded data cannot be decoded.
 */
public class EXDecoderException extends Exception {

	public EXDecoderException(String message) {
		super(message);
	}

	public EXDecoderException(String message, Throwable cause) {
		super(message, cause);
	}
}
