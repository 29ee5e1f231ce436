package de.welreren.psc.client.eclipseplugin;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * The client's plug-in in the Eclipse workbench.
 */
public class EclipsePlugin {

	private EclipsePlugin() {
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}
}
