package com.velrevia.lib.logging;

/**
 * Takes the messages of every logger and puts them where they belong.
 */
public interface ILoggerManager {

	/**
	 * @param throwable may be null
	 */
	void debug(String loggerName, String message, Throwable throwable);

	/**
	 * @param throwable may be null
	 */
	void error(String loggerName, String message, Throwable throwable);
}
