/*
 * The first test writes a client parameter file whose LogFile entry points into a logs
 * subdirectory and caps the file at 2000 bytes. It registers the log manager's parameter sets,
 * reads the file, calls setup and then logs 100 debug lines. The second test points the system
 * property cockpit.workspace at the temporary directory and checks that the defaults put a
 * non-empty Cockpit.log there.
 */
package de.welreren.psc.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welreren.lib.util.Logger;
import de.welreren.lib.xml.parameter.XMLConfigParameterMgr;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PSCClientLogMgrTest {

	@TempDir
	File dir;

	@Test
	void logFileOfTheParameterFileIsWrittenAndCapped() throws Exception {
		// The logs directory does not exist beforehand, so it is created as a side effect of
		// setup, since the log file is read right after it.
		final File logFile = new File(dir, "logs/client.log");
		final File parameterFile = new File(dir, "client.xml");
		Files.writeString(parameterFile.toPath(), "<ClientParameter rootDir=\"" + dir + "\">"
				+ "<Server serverID=\"s1\" serverURL=\"http://localhost:1/\"/>"
				+ "<LogFile logFilePath=\"" + logFile + "\" maxFileLength=\"2000\"/></ClientParameter>");
		final PSCClientLogMgr logMgr = new PSCClientLogMgr();
		final XMLConfigParameterMgr parameterMgr = new XMLConfigParameterMgr(new EOClientParameter());
		// The parameter sets are registered before readParameterFile and setup comes after it, the
		// order this test relies on.
		logMgr.registerParameterSets(parameterMgr);

		parameterMgr.readParameterFile(parameterFile);
		logMgr.setup();
		assertTrue(Files.readString(logFile.toPath()).contains("Configured Log Mgr"));
		for (int i = 0; i < 100; i++) {
			Logger.getLogger("PSCClient").debug("line " + i);
		}

		assertTrue(logMgr.configurationIsLoadedFromFile());
		assertTrue(logFile.length() <= 2000 + 100);
		assertTrue(Files.readString(logFile.toPath()).contains("line 99"));
	}

	@Test
	void defaultsPutCockpitLogIntoTheWorkspaceRoot() {
		// The property is cleared in finally, so no later test sees this workspace.
		System.setProperty("cockpit.workspace", dir.getPath());
		try {
			final PSCClientLogMgr logMgr = new PSCClientLogMgr();
			logMgr.constructWithDefaults(new PSCApplicationIdentifier("COCKPIT", "Cockpit", "3.8.0", "13", "3.6.0"));

			assertFalse(logMgr.configurationIsLoadedFromFile());
			// The expected file name, Cockpit.log, matches the identifier's second argument and
			// lies directly in the workspace directory.
			assertTrue(new File(dir, "Cockpit.log").length() > 0);
		} finally {
			System.clearProperty("cockpit.workspace");
		}
	}
}
