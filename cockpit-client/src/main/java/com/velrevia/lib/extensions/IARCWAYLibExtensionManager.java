package com.velrevia.lib.extensions;

/**
 * Gives the extension points of the library.
 */
public interface IARCWAYLibExtensionManager {

	IARCWAYLibLoggerManagerExtensionPoint getLoggerManagerExtensionPoint();
}
