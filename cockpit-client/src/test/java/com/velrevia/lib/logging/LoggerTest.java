/*
 * Adds a recording ILoggerManager to the collection of the logger-manager extension point and
 * swaps System.out and System.err for in-memory streams. It then logs one debug message and one
 * error through Logger. Finally it checks that the recorder received both messages and that the
 * console got the debug text, the error text and a stack trace.
 */
package com.velrevia.lib.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velrevia.lib.extensions.VELREVIALibExtensionManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

class LoggerTest {

	@Test
	void everyLoggerManagerOfTheExtensionPointGetsTheMessages() {
		final List<String> received = new ArrayList<String>();
		final ILoggerManager recorder = new ILoggerManager() {
			public void debug(String loggerName, String message, Throwable throwable) { received.add("debug " + loggerName + " " + message); }
			// The error entry records the throwable's own message ("broken") instead of the logger
			// name, so the assertion proves that the throwable reached the manager.
			public void error(String loggerName, String message, Throwable throwable) { received.add("error " + message + " " + throwable.getMessage()); }
		};
		final Collection<ILoggerManager> managers = VELREVIALibExtensionManager.getDefault().getLoggerManagerExtensionPoint().getLoggerManagers();
		final PrintStream out = System.out;
		final PrintStream err = System.err;
		final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
		final ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
		// The collection returned by the extension point is changed in place, so the recorder
		// takes part in real logging until it is removed.
		managers.add(recorder);
		// The replacement streams use autoflush, so the bytes are already in the buffers when they
		// are read after logging.
		System.setOut(new PrintStream(outBytes, true));
		System.setErr(new PrintStream(errBytes, true));
		try {
			final ILogger logger = Logger.getLogger(LoggerTest.class);
			logger.debug("connected");
			logger.error("failed", new IllegalStateException("broken"));
		} finally {
			// Removing the recorder and restoring both streams in finally keeps this test's
			// changes out of any later test, even if logging throws.
			managers.remove(recorder);
			System.setOut(out);
			System.setErr(err);
		}

		// The list order shows that the manager was called once per log call, in call order.
		assertEquals(List.of("debug " + LoggerTest.class.getName() + " connected", "error failed broken"), received);
		assertTrue(outBytes.toString().contains("connected"));
		assertTrue(errBytes.toString().contains("failed"));
		assertTrue(errBytes.toString().contains("IllegalStateException: broken"));
		// A stack frame of this test class in stderr shows that the full trace of the throwable is
		// printed, not only its message.
		assertTrue(errBytes.toString().contains("at com.velrevia.lib.logging.LoggerTest"));
	}
}
