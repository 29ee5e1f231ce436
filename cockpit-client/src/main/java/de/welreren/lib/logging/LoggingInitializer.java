package de.welreren.lib.logging;

import org.apache.log4j.BasicConfigurator;

/**
 * Sets up log4j: its root logger writes to the console, and keeps doing so when a log file is added.
 */
public class LoggingInitializer {

	private static boolean isSetUp = false;

	private LoggingInitializer() {
	}

	/**
	 * Only the first call has an effect.
	 */
	public static synchronized void setupLog4j() {
		if (!isSetUp) {
			BasicConfigurator.configure();
			isSetUp = true;
		}
	}
}
