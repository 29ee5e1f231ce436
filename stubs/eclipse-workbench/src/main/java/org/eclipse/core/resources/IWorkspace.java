/*
 * Stand-in for Eclipse's IWorkspace, with the one member the client calls.
 */
package org.eclipse.core.resources;

public interface IWorkspace {

	IWorkspaceRoot getRoot();
}
