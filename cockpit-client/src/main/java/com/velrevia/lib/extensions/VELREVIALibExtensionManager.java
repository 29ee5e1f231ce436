/*
 * Process-wide extension manager reached through getDefault(). It exposes one logger-manager
 * extension point that is built once when the class loads and shared by every caller.
 */
package com.velrevia.lib.extensions;

public class VELREVIALibExtensionManager implements IARCWAYLibExtensionManager {
	/**
	 * Static, so every instance returns the same extension point.
	 */
	private final static IARCWAYLibLoggerManagerExtensionPoint loggerManagerExtensionPoint;

	static {
		loggerManagerExtensionPoint = new VELREVIALibLoggerManagerExtensionPoint();
	}

	private static IARCWAYLibExtensionManager singelton;

	public static synchronized IARCWAYLibExtensionManager getDefault() {
		if (singelton == null) {
			singelton = new VELREVIALibExtensionManager();
		}
		return singelton;
	}

	private VELREVIALibExtensionManager() {
		// allow access only via getDefault()
	}

	@Override
	public IARCWAYLibLoggerManagerExtensionPoint getLoggerManagerExtensionPoint() {
		return loggerManagerExtensionPoint;
	}
}
