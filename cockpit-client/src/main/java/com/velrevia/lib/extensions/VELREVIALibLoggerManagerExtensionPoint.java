/*
 * Extension point holding one class-wide list of logger managers, seeded with a manager that
 * writes to standard output and error.
 */
package com.velrevia.lib.extensions;

import com.velrevia.lib.logging.ILoggerManager;
import com.velrevia.lib.logging.StdOutStdErrLoggerManager;

import java.util.ArrayList;
import java.util.Collection;

public class VELREVIALibLoggerManagerExtensionPoint implements IARCWAYLibLoggerManagerExtensionPoint {
	private final static Collection<ILoggerManager> loggerManagers;

	static {
		loggerManagers = new ArrayList<ILoggerManager>();
		
		/* Add default logger manager. */
		loggerManagers.add(new StdOutStdErrLoggerManager());
	}


	@Override
	public Collection<ILoggerManager> getLoggerManagers() {
		// Returns the shared list itself rather than a copy, so changes made through it are seen
		// by all callers.
		return loggerManagers;
	}
}
