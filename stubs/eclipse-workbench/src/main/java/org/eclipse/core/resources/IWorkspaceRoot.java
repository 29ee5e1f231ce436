/*
 * Stand-in for Eclipse's IWorkspaceRoot, with the one member the client calls.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IWorkspaceRoot {

	IPath getLocation();
}
