package de.welreren.psc.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velrevia.lib.eclipse.file.tmp.SessionTempDirectoryManager;
import com.velrevia.psc.eclipse.client.configlogging.ClientSoftwareConfigLogger;

import de.welreren.lib.util.Notification;
import de.welreren.lib.xml.encoding.EOGenericMessage;
import de.welreren.lib.xml.encoding.EOValue;
import de.welreren.lib.xml.parameter.XMLConfigParameterMgr;
import de.welreren.psc.client.communication.ExPrematureEndOfTransfer;
import de.welreren.psc.client.communication.LoginCanceledException;
import de.welreren.psc.client.communication.RequestForwarder;
import de.welreren.psc.client.communication.ServerConnection;
import de.welreren.psc.client.communication.ServerNotAvailableException;
import de.welreren.psc.client.communication.UnknownServerException;
import de.welreren.psc.server.standin.CockpitServerStandIn;
import de.welreren.psc.shared.message.EOClientRequest;
import de.welreren.psc.shared.message.EOPermission;
import de.welreren.psc.shared.serverexceptions.EXServerException;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The facade as a client joins it: a client parameter file read through the forwarder, the facade
 * constructed on it, against the Cockpit Server stand-in.
 */
class PSCClientServiceFacadeTest {

	private static final PSCApplicationIdentifier CLIENT = new PSCApplicationIdentifier("COCKPIT", "VELREVIA Cockpit", "3.8.0", "13", "3.6.0");

	@TempDir
	Path tmp;

	private CockpitServerStandIn server;
	private final List<Notification> posted = new CopyOnWriteArrayList<>();

	@AfterEach
	void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private String server(String serverID, String serverName, String defaultUser, String defaultPwd) throws Exception {
		if (server == null) {
			server = CockpitServerStandIn.start(0, new File("example-data"), false, null);
		}
		return serverAt(server.getPort(), serverID, serverName, defaultUser, defaultPwd);
	}

	private static String serverAt(int port, String serverID, String serverName, String defaultUser, String defaultPwd) {
		return "<Server serverID=\"" + serverID + "\" serverName=\"" + serverName + "\" serverURL=\"http://localhost:" + port + "/CockpitServer\""
				+ (defaultUser == null ? "" : " defaultUser=\"" + defaultUser + "\" defaultPwd=\"" + defaultPwd + "\"") + " timerInterval=\"60000\"/>";
	}

	private PSCClientServiceFacade facade(File rootDir, String... servers) throws Exception {
		File parameterFile = Files.createTempFile(tmp, "client", ".xml").toFile();
		Files.writeString(parameterFile.toPath(), "<ClientParameter>" + String.join("\n", servers) + "</ClientParameter>");
		PSCClientServiceFacade facade = new PSCClientServiceFacade();
		XMLConfigParameterMgr parameterMgr = new XMLConfigParameterMgr(new EOClientParameter());
		RequestForwarder requestForwarder = new RequestForwarder(CLIENT, facade.getNotificationBus());
		requestForwarder.registerParameterSets(parameterMgr);
		parameterMgr.readParameterFile(parameterFile);
		facade.construct(requestForwarder, parameterMgr, rootDir, CLIENT);
		facade.getNotificationBus().addListener(posted::add);
		return facade;
	}

	private static List<String> names(List<ServerConnection> connections) {
		return connections.stream().map(ServerConnection::getServerName).toList();
	}

	@Test
	void loginByServerNameAnswersFromTheLoginAndRefusesWhenALicenceIsRequested() throws Exception {
		PSCClientServiceFacade facade = facade(null, server("S1", "Main", null, null), server("S2", "Second", null, null));
		facade.setClientLicenseSetting(new PSCClientLicenseInfo(true, "COCKPIT-3.6"));
		EXServerException refused = assertThrows(EXServerException.class, () -> facade.login("Main", "alice", "secret"));
		assertTrue(refused.getMessage().contains("noLicenseAvailable"), refused.getMessage());
		assertEquals(List.of(), facade.getOpenServerConnections());

		facade.setClientLicenseSetting(null);
		facade.login("Main", "alice", "secret");
		assertEquals("alice", facade.getUserData("S1").getUser().getUserName());
		assertEquals("File", facade.getUserRealmRepositoryType("S1"));
		assertTrue(facade.getServerInfo("S1").getUserRealmRepositoryNameOrURL().endsWith("users"));
		assertTrue(facade.isAdminUser("S1"));
		assertFalse(facade.isOperator("S1", false));
		assertFalse(facade.isUserAdministrator("S1", false));
		assertEquals(List.of("Main"), names(facade.getOpenServerConnections()));
		assertEquals(List.of("Main", "Second"), names(facade.getServerConnections()));

		EXServerException wrongPassword = assertThrows(EXServerException.class, () -> facade.login("Second", "alice", "wrong"));
		assertTrue(wrongPassword.getMessage().contains("invalidUserNameOrPassword"), wrongPassword.getMessage());
	}

	@Test
	void sendRequestLogsInWithTheDefaultUserAndThrowsTheThreeFailures() throws Exception {
		int noServerPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			noServerPort = socket.getLocalPort();
		}
		PSCClientServiceFacade facade = facade(null, server("S1", "Main", "otto", "operator"), server("S2", "No user", null, null),
				serverAt(noServerPort, "S3", "Down", "otto", "operator"));

		assertTrue(facade.sendRequest("S1", new EOClientRequest("Dump", "DumpServer", null)).getResponseData() instanceof EOValue);
		assertEquals("otto", facade.getUserData("S1").getUser().getUserName());
		assertTrue(facade.isOperator("S1", false));

		assertThrows(LoginCanceledException.class, () -> facade.sendRequest("S2", new EOClientRequest("Dump", "DumpServer", null)));
		assertThrows(UnknownServerException.class, () -> facade.sendRequest("S9", new EOClientRequest("Dump", "DumpServer", null)));
		assertThrows(ServerNotAvailableException.class, () -> facade.sendRequest("S3", new EOClientRequest("Dump", "DumpServer", null)));
		EXServerException error = assertThrows(EXServerException.class, () -> facade.sendRequest("S1", new EOClientRequest("No", "Such", null)));
		assertEquals("Unknown request No/Such", error.getMessage());
	}

	private static EOPermission permission(int ownerType, String ownerID, String operation) {
		EOPermission permission = new EOPermission();
		permission.setSubSetType("server");
		permission.setSubSetUID("server");
		permission.setOperandType("server");
		permission.setOwnerType(ownerType);
		permission.setOwnerID(ownerID);
		permission.setOperation(operation);
		return permission;
	}

	private static List<String> operations(PSCClientServiceFacade facade) {
		return facade.getUserData("S1").getAllPermissions().stream().map(EOPermission::getOperation).sorted().toList();
	}

	@Test
	void updatePermissionsChangesTheServerAndTheCachedUserDataAndNotifiesOtherSessions() throws Exception {
		String entry = server("S1", "Main", "alice", "secret");
		PSCClientServiceFacade alice = facade(null, entry);
		PSCClientServiceFacade otherSession = facade(null, entry);
		alice.login("Main", "alice", "secret");
		otherSession.login("Main", "bob", "builder");
		EOPermission administrate = alice.getUserData("S1").getAllPermissions().stream()
				.filter(permission -> permission.getOperation().equals("Administrate System")).findFirst().get();

		alice.updatePermissions(List.of(permission(EOPermission.OWNER_TYPE_USER, "alice", "Own"), permission(EOPermission.OWNER_TYPE_GROUP, "Administrators", "Group"),
				permission(EOPermission.OWNER_TYPE_ROLE, "Everyone", "Role"), permission(EOPermission.OWNER_TYPE_USER, "bob", "Not alice's"),
				permission(EOPermission.OWNER_TYPE_GROUP, "Developers", "Not her group")), List.of(administrate), "S1");
		assertEquals(List.of("Group", "Own", "Read Projects", "Role"), operations(alice));

		otherSession.deliverAsynchronousUpdatesNow("S1");
		assertEquals(1, posted.size());
		assertEquals("permission.updatePermissions", posted.get(0).getType());
		assertTrue(posted.get(0).getParameter() instanceof EOGenericMessage);
		alice.deliverAsynchronousUpdatesNow("S1");
		assertEquals(1, posted.size(), "the session that changed the permissions is not told");

		alice.disconnect("S1");
		alice.login("Main", "alice", "secret");
		assertEquals(List.of("Group", "Own", "Read Projects", "Role"), operations(alice));
	}

	@Test
	void uploadedFilesComeBackByTheirTransferIDs() throws Exception {
		PSCClientServiceFacade facade = facade(null, server("S1", "Main", "bob", "builder"));
		File first = tmp.resolve("first.bin").toFile();
		File second = tmp.resolve("second.txt").toFile();
		Files.write(first.toPath(), new byte[] { 0, 1, 2, (byte) 255 });
		Files.writeString(second.toPath(), "second file");
		facade.uploadFiles("S1", List.of("T-1", "T-2"), List.of(first, second));

		File firstBack = tmp.resolve("first.back").toFile();
		File secondBack = tmp.resolve("second.back").toFile();
		facade.downloadFiles("S1", List.of("T-1", "T-2"), List.of(firstBack, secondBack));
		assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(firstBack.toPath()));
		assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(secondBack.toPath()));

		assertThrows(ExPrematureEndOfTransfer.class, () -> facade.downloadFiles("S1", List.of("T-3"), List.of(firstBack)));
	}

	@Test
	void messagesReachTheListenersAndTheIniFileKeepsItsValues() throws Exception {
		PSCClientServiceFacade facade = facade(tmp.toFile());
		Exception exception = new Exception("boom");
		facade.showInfoMessage("info", "S1");
		facade.showErrorMessage("error", "S1");
		facade.showException(exception, "S1");
		facade.changePassword("S1");
		assertEquals(List.of(".show.infomsg", ".show.errormsg", ".show.exception", "admin.change_login_password"), posted.stream().map(Notification::getType).toList());
		assertEquals(List.of("info", "error"), List.of(posted.get(0).getParameter(), posted.get(1).getParameter()));
		assertSame(exception, posted.get(2).getParameter());

		facade.getIniFile().setValue("lastServer", "S1");
		assertEquals("S1", new de.welreren.lib.util.IniFile(tmp.resolve("COCKPIT.ini").toString()).getValue("lastServer"));
		assertNull(facade.getIniFile().getValue("other"));

		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", tmp.resolve("home").toString());
		try {
			Files.createDirectories(tmp.resolve("home"));
			facade(null).getIniFile().setValue("key", "value");
			assertTrue(Files.readString(tmp.resolve("home/COCKPIT.ini")).contains("key=value"));
		} finally {
			System.setProperty("user.home", userHome);
		}
	}

	@Test
	void clientConfigurationInfoIsArchivedByTheServer() throws Exception {
		Path data = Files.createDirectories(tmp.resolve("data"));
		Files.copy(Path.of("example-data", "users"), data.resolve("users"));
		server = CockpitServerStandIn.start(0, data.toFile(), false, null);
		Path workspace = Files.createDirectories(tmp.resolve("workspace"));
		PSCClientServiceFacade facade = facade(workspace.toFile(), serverAt(server.getPort(), "S1", "Main", "bob", "builder"));

		ClientSoftwareConfigLogger.sendClientSoftwareConfigInfoToServer(facade.getRequestForwarder(), "S1");

		String workspaceUID = Files.readString(workspace.resolve("workspace.uid"));
		File[] archived = data.resolve("archive").toFile().listFiles();
		assertEquals(1, archived.length);
		assertTrue(archived[0].getName().endsWith("_" + System.getProperty("user.name") + "_" + workspaceUID + ".zip"), archived[0].getName());
		try (ZipFile zip = new ZipFile(archived[0])) {
			String summary = new String(zip.getInputStream(zip.getEntry("SystemSummary.txt")).readAllBytes());
			assertTrue(summary.contains("java.version=" + System.getProperty("java.version")));
		}
		File probe = SessionTempDirectoryManager.createSessionTempFile("probe", ".tmp");
		probe.delete();
		assertEquals(List.of(), List.of(probe.getParentFile().list()), "the zip's temp file is deleted");
	}

	@Test
	void disconnectEndsTheSessionsAndALaterRequestLogsInAgain() throws Exception {
		PSCClientServiceFacade facade = facade(null, server("S1", "Main", "otto", "operator"), server("S2", "Second", "bob", "builder"));
		facade.getUserData("S1", true);
		facade.getUserData("S2", true);
		assertEquals(List.of("Main", "Second"), names(facade.getOpenServerConnections()));
		facade.disconnect("S1");
		assertEquals(List.of("Second"), names(facade.getOpenServerConnections()));
		assertNull(facade.getUserData("S1"));
		facade.disconnectAll();
		assertEquals(List.of(), facade.getOpenServerConnections());

		facade.sendRequest("S1", new EOClientRequest("Dump", "DumpServer", null));
		assertEquals(List.of("Main"), names(facade.getOpenServerConnections()));
	}
}
