/*
 * Stand-in for Eclipse's ResourcesPlugin: there is no running Eclipse workbench here. Its
 * workspace root is the directory that the system property "cockpit.workspace" names, or the
 * working directory.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ResourcesPlugin {

	private ResourcesPlugin() {
	}

	public static IWorkspace getWorkspace() {
		final IPath location = Path.fromOSString(System.getProperty("cockpit.workspace", System.getProperty("user.dir")));
		return () -> () -> location;
	}
}
