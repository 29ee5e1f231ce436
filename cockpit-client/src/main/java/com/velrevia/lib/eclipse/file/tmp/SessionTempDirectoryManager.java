package com.velrevia.lib.eclipse.file.tmp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Temporary files of this session, in a directory of their own that is created at the first call.
 */
public class SessionTempDirectoryManager {

	private static File sessionTempDirectory;

	public static synchronized File createSessionTempFile(String prefix, String suffix) throws IOException {
		if (sessionTempDirectory == null) {
			sessionTempDirectory = Files.createTempDirectory("session").toFile();
			sessionTempDirectory.deleteOnExit();
		}
		return File.createTempFile(prefix, suffix, sessionTempDirectory);
	}
}
