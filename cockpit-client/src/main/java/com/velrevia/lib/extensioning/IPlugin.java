package com.velrevia.lib.extensioning;

/**
 * Represents a plug-in of the plug-in platform.
 */
public interface IPlugin {

	String getPluginID();
}
