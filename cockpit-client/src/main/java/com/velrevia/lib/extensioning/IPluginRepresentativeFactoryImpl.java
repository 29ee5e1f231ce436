package com.velrevia.lib.extensioning;

/**
 * Gives the plug-in that a bundle activator belongs to.
 */
public interface IPluginRepresentativeFactoryImpl {

	IPlugin getPluginRepresentative(IBundleActivator bundleactivator);
}
