/*
 * Argument checks that throw IllegalArgumentException; the private constructor keeps the class
 * from being instantiated.
 */
package com.velrevia.lib.java;

/**
 * Argument checks.
 */
public class Assert {

	private Assert() {
	}

	public static void checkArgumentBeeingNotNull(Object argument) {
		if (argument == null) {
			throw new IllegalArgumentException("argument must not be null");
		}
	}
}
