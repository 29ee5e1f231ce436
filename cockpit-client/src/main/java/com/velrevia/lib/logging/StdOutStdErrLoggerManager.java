package com.velrevia.lib.logging;

import java.io.PrintStream;

/**
 * Prints debug messages to standard output and errors to standard error, each with the stack
 * trace of its throwable.
 */
public class StdOutStdErrLoggerManager implements ILoggerManager {

	@Override
	public void debug(String loggerName, String message, Throwable throwable) {
		print(System.out, "DEBUG", loggerName, message, throwable);
	}

	@Override
	public void error(String loggerName, String message, Throwable throwable) {
		print(System.err, "ERROR", loggerName, message, throwable);
	}

	private static void print(PrintStream stream, String level, String loggerName, String message, Throwable throwable) {
		stream.println(level + " [" + loggerName + "] " + message);
		if (throwable != null) {
			throwable.printStackTrace(stream);
		}
	}
}
