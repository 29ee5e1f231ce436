package com.velrevia.lib.extensions;

import com.velrevia.lib.logging.ILoggerManager;

import java.util.Collection;

/**
 * The logger managers that every logger hands its messages to.
 */
public interface IARCWAYLibLoggerManagerExtensionPoint {

	Collection<ILoggerManager> getLoggerManagers();
}
