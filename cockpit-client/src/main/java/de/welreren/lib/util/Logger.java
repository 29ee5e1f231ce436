package de.welreren.lib.util;

/**
 * Gives the log4j logger of a name.
 */
public class Logger {

	private Logger() {
	}

	public static org.apache.log4j.Logger getLogger(String name) {
		return org.apache.log4j.Logger.getLogger(name);
	}
}
