/*
 * An IPlugin whose ID lookup always fails with UnsupportedOperationException.
 */
package com.velrevia.lib.extensioning;

public class Plugin implements IPlugin {

	@Override
	public String getPluginID() {
		throw new UnsupportedOperationException("No plugin platform available on server.");
	}

}
