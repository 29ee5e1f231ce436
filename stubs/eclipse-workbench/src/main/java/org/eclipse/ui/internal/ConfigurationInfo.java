/*
 * Stand-in for the Eclipse workbench's ConfigurationInfo: there is no running Eclipse workbench
 * here. The summary tells what this JVM shows of itself: its system properties, processors and
 * memory.
 */
package org.eclipse.ui.internal;

import java.util.Map;
import java.util.TreeMap;

public class ConfigurationInfo {

	private ConfigurationInfo() {
	}

	public static String getSystemSummary() {
		final StringBuilder summary = new StringBuilder("*** System properties:\n");
		for (Map.Entry<Object, Object> property : new TreeMap<>(System.getProperties()).entrySet()) {
			summary.append(property.getKey()).append('=').append(property.getValue()).append('\n');
		}
		final Runtime runtime = Runtime.getRuntime();
		summary.append("*** Runtime:\nprocessors=").append(runtime.availableProcessors())
				.append("\nmaxMemory=").append(runtime.maxMemory())
				.append("\ntotalMemory=").append(runtime.totalMemory())
				.append("\nfreeMemory=").append(runtime.freeMemory()).append('\n');
		return summary.toString();
	}
}
