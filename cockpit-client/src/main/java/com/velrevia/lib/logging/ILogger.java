package com.velrevia.lib.logging;

/**
 * Logs the messages of one class.
 */
public interface ILogger {

	void debug(String message);

	void debug(String message, Throwable throwable);

	void error(String message);

	void error(String message, Throwable throwable);
}
