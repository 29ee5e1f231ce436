package com.velrevia.lib.io;

import com.velrevia.lib.resource.JvmExternalResourceInteractionException;

import java.io.File;

/**
 * File operations that the JDK does not offer in one call.
 */
public class FileHelper {

	/**
	 * Deletes the file, or the directory with all it holds; a file that does not exist is left so.
	 */
	public static void deleteFileOrDirectory(File file) throws JvmExternalResourceInteractionException {
		final File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFileOrDirectory(child);
			}
		}
		if (!file.delete() && file.exists()) {
			throw new JvmExternalResourceInteractionException("Could not delete " + file);
		}
	}
}
