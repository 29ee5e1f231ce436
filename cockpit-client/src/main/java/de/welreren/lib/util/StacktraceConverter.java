package de.welreren.lib.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns a throwable's stack trace, with its causes, into text.
 */
public class StacktraceConverter {

	public static final String LineSep = System.lineSeparator();

	public static String stacktraceToString(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
