package de.welreren.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The values of one ini file, by key. Each value written is kept in the file at once; the file is
 * read anew for each value read.
 */
public class IniFile {

	private final File file;

	public IniFile(String path) {
		this.file = new File(path);
	}

	/**
	 * @return the value, or <code>null</code> if the file holds none for the key
	 */
	public synchronized String getValue(String key) throws IOException {
		return read().getProperty(key);
	}

	public synchronized void setValue(String key, String value) throws IOException {
		final Properties values = read();
		values.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(file)) {
			values.store(out, null);
		}
	}

	private Properties read() throws IOException {
		final Properties values = new Properties();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				values.load(in);
			}
		}
		return values;
	}
}
