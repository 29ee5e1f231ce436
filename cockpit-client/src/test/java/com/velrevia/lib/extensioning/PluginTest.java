/*
 * Both the representative handed out for a null argument and a directly constructed Plugin must
 * throw UnsupportedOperationException from getPluginID.
 */
package com.velrevia.lib.extensioning;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PluginTest {

	@Test
	void noPluginIdWithoutAPluginPlatform() {
		final IPlugin representative = PluginRepresentativeFactoryImpl.getDefault().getPluginRepresentative(null);

		assertThrows(UnsupportedOperationException.class, representative::getPluginID);
		assertThrows(UnsupportedOperationException.class, new Plugin()::getPluginID);
	}
}
