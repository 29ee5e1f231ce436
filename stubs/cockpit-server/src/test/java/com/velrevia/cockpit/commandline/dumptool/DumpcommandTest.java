package com.velrevia.cockpit.commandline.dumptool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welreren.lib.util.PasswordEncoder2;
import de.welreren.psc.server.standin.CockpitServerStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the dump tool as a user does, in its own JVM, against the Cockpit Server stand-in with the
 * example data.
 */
class DumpcommandTest {

	private static final File EXAMPLE_DATA = new File("example-data");
	private static final String USAGE = "Usage: java -jar cockpit-dump.jar -s serverurl -f dumpfile";

	@TempDir
	Path tmp;

	private record Run(int exitCode, String output) {
	}

	private static Run dump(String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), Dumpcommand.class.getName()));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new Run((byte) process.waitFor(), output);
	}

	private Run dumpFrom(CockpitServerStandIn server, String... credentials) throws Exception {
		List<String> args = new ArrayList<>(List.of("-s", "http://localhost:" + server.getPort() + "/CockpitServer/", "-f", tmp.resolve("dump.zip").toString()));
		args.addAll(List.of(credentials));
		return dump(args.toArray(new String[0]));
	}

	@Test
	void loginAsAnAdministratorEndsAtTheLicenceRefusal() throws Exception {
		CockpitServerStandIn server = CockpitServerStandIn.start(0, EXAMPLE_DATA, false, null);
		try {
			Run run = dumpFrom(server, "-u", "alice", "-p", "secret");
			assertEquals(-3, run.exitCode(), run.output());
			assertTrue(run.output().contains("Server Login failed! Reason: No License available."), run.output());
			// a password given already encoded is sent as it is
			run = dumpFrom(server, "-u", "alice", "-p", PasswordEncoder2.encodePassword("secret"));
			assertTrue(run.output().contains("Reason: No License available."), run.output());

			run = dumpFrom(server, "-u", "alice", "-p", "wrong");
			assertEquals(-3, run.exitCode());
			assertTrue(run.output().contains("Server Login failed! Reason: Invalid username/password combination."), run.output());
			assertTrue(!new File(tmp.toFile(), "dump.zip").exists());
		} finally {
			server.stop();
		}
	}

	@Test
	void applicationServerModeNeedsCredentialsAndHandsThemToTheAuthenticator() throws Exception {
		CockpitServerStandIn server = CockpitServerStandIn.start(0, EXAMPLE_DATA, true, null);
		try {
			Run run = dumpFrom(server);
			assertEquals(-3, run.exitCode());
			assertTrue(run.output().contains("Application Server requested Username/Password authentication but no Username/Password was specified."), run.output());
			run = dumpFrom(server, "-u", "alice", "-p", "secret");
			assertTrue(run.output().contains("Reason: No License available."), run.output());
		} finally {
			server.stop();
		}
	}

	@Test
	void singleSignOnModeLogsInAsTheSnoopsUser() throws Exception {
		CockpitServerStandIn server = CockpitServerStandIn.start(0, EXAMPLE_DATA, false, "alice");
		try {
			Run run = dumpFrom(server);
			assertEquals(-3, run.exitCode());
			assertTrue(run.output().contains("Reason: No License available."), run.output());
		} finally {
			server.stop();
		}
	}

	@Test
	void aServerThatIsNotThereAbortsWithWarningsForURLAndFileName() throws Exception {
		Run run = dump("-s", "http://localhost:9/CockpitServer", "-f", tmp.resolve("dump").toString(), "-u", "alice", "-p", "secret");
		assertEquals(-3, run.exitCode());
		assertTrue(run.output().contains("Warning: The specified server URL does not end with a '/' character."), run.output());
		assertTrue(run.output().contains("Warning: A cockpit server dump file actually is a zip archive"), run.output());
		assertTrue(run.output().contains("Problem while connecting to server."), run.output());
	}

	@Test
	void usageErrorsPrintTheFirstErrorAndTheUsage() throws Exception {
		String file = tmp.resolve("dump.zip").toString();
		String[][] cases = {
				{ "Mandatory parameter serverurl is missing.", "-f", file },
				{ "-f option must not be specified more than once", "-s", "http://localhost/", "-f", file, "-f", file },
				{ "\"maybe\" is not a valid parameter for the -o option.", "-s", "http://localhost/", "-f", file, "-o", "maybe" },
				{ "Either specify username and password or none of them.", "-s", "http://localhost/", "-f", file, "-u", "alice" },
				{ "The specified server URL is invalid:", "-s", "no url", "-f", file },
				{ "-x option specified but no projectUID", "-s", "http://localhost/", "-f", file, "-x" },
				{ "\"-v\" is not a valid parameter.", "-v", "-s", "no url" },
		};
		for (String[] usageError : cases) {
			Run run = dump(List.of(usageError).subList(1, usageError.length).toArray(new String[0]));
			assertEquals(-1, run.exitCode(), run.output());
			assertTrue(run.output().contains(usageError[0]) && run.output().contains(USAGE), run.output());
			assertTrue(!run.output().contains("The specified server URL is invalid") || usageError[0].startsWith("The"), run.output());
		}
	}

	@Test
	void anExistingDumpFileIsOnlyOverwrittenWithOptionO() throws Exception {
		File existing = Files.writeString(tmp.resolve("dump.zip"), "old").toFile();
		Run run = dump("-s", "http://localhost:9/CockpitServer/", "-f", existing.getPath());
		assertEquals(-2, run.exitCode());
		assertTrue(run.output().contains("Will not overwrite exiting dumpfile. - Aborting."), run.output());
		run = dump("-s", "http://localhost:9/CockpitServer/", "-f", existing.getPath(), "-o", "Y");
		assertEquals(-3, run.exitCode(), run.output());
	}
}
