package de.welreren.psc.client;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The UID of a workspace, kept in a file in the workspace root; the first request gives the
 * workspace a new one.
 */
public class WorkspaceUIDAccessAgent {

	private static final String WORKSPACE_UID_FILE = "workspace.uid";

	/**
	 * @return the UID, or <code>null</code> if there is no workspace root or its file cannot be
	 *         read or written
	 */
	public static synchronized String getWorkspaceUID(File workspaceRoot) {
		if (workspaceRoot == null) {
			return null;
		}
		final File uidFile = new File(workspaceRoot, WORKSPACE_UID_FILE);
		try {
			if (!uidFile.isFile()) {
				Files.writeString(uidFile.toPath(), UUID.randomUUID().toString(), StandardCharsets.UTF_8);
			}
			return Files.readString(uidFile.toPath(), StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			return null;
		}
	}
}
