/*
 * Names a logger after a class's full name and forwards each debug or error message, with its
 * throwable or null, to every logger manager that the library's extension manager reports.
 */
package com.velrevia.lib.logging;

import com.velrevia.lib.extensions.VELREVIALibExtensionManager;

/**
 * Hands every message to each logger manager of the library's logger manager extension point.
 */
public class Logger implements ILogger {

	private final String name;

	private Logger(String name) {
		this.name = name;
	}

	public static ILogger getLogger(Class<?> clazz) {
		return new Logger(clazz.getName());
	}

	@Override
	public void debug(String message) {
		debug(message, null);
	}

	@Override
	public void debug(String message, Throwable throwable) {
		// The managers are looked up again on every call instead of being cached in the logger; if
		// the collection is empty, the message is dropped.
		for (ILoggerManager loggerManager : VELREVIALibExtensionManager.getDefault().getLoggerManagerExtensionPoint().getLoggerManagers()) {
			loggerManager.debug(name, message, throwable);
		}
	}

	@Override
	public void error(String message) {
		error(message, null);
	}

	@Override
	public void error(String message, Throwable throwable) {
		for (ILoggerManager loggerManager : VELREVIALibExtensionManager.getDefault().getLoggerManagerExtensionPoint().getLoggerManagers()) {
			loggerManager.error(name, message, throwable);
		}
	}
}
