/*
 * Single lazily created factory that hands out IPlugin objects for a bundle activator, each of
 * which throws when asked for its ID.
 */
package com.velrevia.lib.extensioning;

public class PluginRepresentativeFactoryImpl implements IPluginRepresentativeFactoryImpl {
	
	private static PluginRepresentativeFactoryImpl singelton;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized PluginRepresentativeFactoryImpl getDefault() {
		if (singelton == null) {
			singelton = new PluginRepresentativeFactoryImpl();
		}
		return singelton;
	}

	private PluginRepresentativeFactoryImpl () {
		// allow access only via getDefault()
	}
	
	@Override
	public IPlugin getPluginRepresentative(IBundleActivator bundleactivator) {
		// The activator is ignored, and each call returns a new object.
		return new IPlugin() {
			@Override
			public String getPluginID() {
				throw new UnsupportedOperationException("No plugin platform available.");
			}
		};
	}

}
