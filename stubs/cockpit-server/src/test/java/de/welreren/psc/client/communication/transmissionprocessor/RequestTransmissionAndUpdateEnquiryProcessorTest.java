package de.welreren.psc.client.communication.transmissionprocessor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welreren.lib.util.PasswordEncoder2;
import de.welreren.lib.xml.encoding.EOGenericMessage;
import de.welreren.lib.xml.encoding.EOList;
import de.welreren.lib.xml.encoding.EOValue;
import de.welreren.psc.client.PSCApplicationIdentifier;
import de.welreren.psc.client.PSCClientLicenseInfo;
import de.welreren.psc.client.communication.EXNotLoggedInOrConnectionBroken;
import de.welreren.psc.client.communication.IDataTransferRequestJob;
import de.welreren.psc.client.communication.IRequestJob;
import de.welreren.psc.client.communication.ISnoopRequestJob;
import de.welreren.psc.client.communication.PSCAuthenticator;
import de.welreren.psc.server.standin.CockpitServerStandIn;
import de.welreren.psc.shared.message.EOClientRequest;
import de.welreren.psc.shared.message.EOLoginResponse;
import de.welreren.psc.shared.message.EONotificationPacket;
import de.welreren.psc.shared.message.EOPermission;
import de.welreren.psc.shared.message.EOServerResponse;
import de.welreren.psc.shared.message.PSCPlainMessageDataFactory;

import java.io.File;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What lies behind the licence check, reached through the communication layer with a login that
 * requests no licence, against the Cockpit Server stand-in with the example data.
 */
class RequestTransmissionAndUpdateEnquiryProcessorTest {

	private static final PSCApplicationIdentifier CLIENT = new PSCApplicationIdentifier("COCKPIT", "VELREVIA Cockpit", "3.8.0", "13", "3.6.0");

	@TempDir
	Path tmp;

	private CockpitServerStandIn server;
	private final BlockingQueue<IRequestJob> answeredEnquiries = new LinkedBlockingQueue<>();

	@AfterEach
	void stopServer() {
		server.stop();
	}

	private RequestTransmissionAndUpdateEnquiryProcessor connect(boolean basicAuth, String ssoUser) throws Exception {
		server = CockpitServerStandIn.start(0, new File("example-data"), basicAuth, ssoUser);
		return processor("test");
	}

	/** A further processor for the server that connect started. */
	private RequestTransmissionAndUpdateEnquiryProcessor processor(String serverID) throws Exception {
		return new RequestTransmissionAndUpdateEnquiryProcessor(serverID, new URL("http://localhost:" + server.getPort() + "/CockpitServer/"), 50,
				PSCPlainMessageDataFactory.getDefault(), answeredEnquiries::add);
	}

	private static String login(RequestTransmissionAndUpdateEnquiryProcessor processor, PSCApplicationIdentifier client, PSCClientLicenseInfo licenseInfo, String user, String password) throws Exception {
		IRequestJob job = processor.chargeLoginRequest(client, licenseInfo, null, null, user, PasswordEncoder2.encodePassword(password));
		return ((EOLoginResponse) job.getServerResponse().getResponseData()).getLoginStatus();
	}

	private static EOList<EOValue> uids(String... uids) {
		EOList<EOValue> list = new EOList<>();
		for (String uid : uids) {
			list.add(new EOValue(uid));
		}
		return list;
	}

	private Set<String> dumpedProjects(RequestTransmissionAndUpdateEnquiryProcessor processor, EOClientRequest request, String fileName) throws Exception {
		String transferID = ((EOValue) processor.chargeRequest(request).getServerResponse().getResponseData()).getValue();
		File file = tmp.resolve(fileName).toFile();
		IDataTransferRequestJob download = processor.chargeFileDownloadRequest(Collections.singletonList(transferID), Collections.singletonList(file));
		download.waitUntilRequestIsProcessed(0);
		assertEquals(IDataTransferRequestJob.TransferState.TRANSFER_COMPLETED_SUCCESSFULLY, download.getTransferResult(), String.valueOf(download.getErrorCause()));
		Set<String> projects = new TreeSet<>();
		try (ZipFile zip = new ZipFile(file)) {
			zip.stream().forEach(entry -> projects.add(entry.getName().substring(0, entry.getName().indexOf('/'))));
		}
		return projects;
	}

	@Test
	void serverAndProjectDumpsAreDownloadedIntoTheNamedFile() throws Exception {
		RequestTransmissionAndUpdateEnquiryProcessor processor = connect(false, null);
		assertEquals("loginOk", login(processor, CLIENT, null, "alice", "secret"));

		assertEquals(Set.of("P-1001", "P-1002", "P-1003"), dumpedProjects(processor, new EOClientRequest("Dump", "DumpServer", null), "all.zip"));
		assertEquals(Set.of("P-1001", "P-1003"), dumpedProjects(processor, new EOClientRequest("Dump", "DumpServer", uids("P-1002")), "two.zip"));
		assertEquals(Set.of("P-1003"), dumpedProjects(processor, new EOClientRequest("frame.Export", "frame.DumpProjects", uids("P-1003")), "one.zip"));

		EOServerResponse unknown = processor.chargeRequest(new EOClientRequest("frame.Export", "frame.DumpProjects", uids("P-9"))).getServerResponse();
		assertTrue(unknown.isExceptionMsg());
		assertTrue(unknown.getException().getMessage().contains("P-9"));

		IDataTransferRequestJob noSuchTransfer = processor.chargeFileDownloadRequest(List.of("none"), List.of(tmp.resolve("none.zip").toFile()));
		noSuchTransfer.waitUntilRequestIsProcessed(0);
		assertEquals(IDataTransferRequestJob.TransferState.TRANSFER_FAILED, noSuchTransfer.getTransferResult());
	}

	@Test
	void onlyAdministratorsAndOperatorsMayDump() throws Exception {
		RequestTransmissionAndUpdateEnquiryProcessor processor = connect(false, null);
		assertEquals("loginOk", login(processor, CLIENT, null, "bob", "builder"));
		assertTrue(processor.chargeRequest(new EOClientRequest("Dump", "DumpServer", null)).getServerResponse().isExceptionMsg());

		RequestTransmissionAndUpdateEnquiryProcessor operator = processor("");
		assertEquals("loginOk", login(operator, CLIENT, null, "otto", "operator"));
		assertEquals(Set.of("P-1002"), dumpedProjects(operator, new EOClientRequest("frame.Export", "frame.DumpProjects", uids("P-1002")), "otto.zip"));
	}

	@Test
	void loginChecksClientThenPasswordThenLicence() throws Exception {
		RequestTransmissionAndUpdateEnquiryProcessor processor = connect(false, null);
		PSCClientLicenseInfo licence = new PSCClientLicenseInfo(true, "COCKPIT-3.6");
		PSCApplicationIdentifier oldClient = new PSCApplicationIdentifier("COCKPIT", "VELREVIA Cockpit", "3.5.0", "1", "3.5.0");
		assertEquals("incompatibleClient", login(processor, oldClient, licence, "alice", "wrong"));
		assertEquals("invalidUserNameOrPassword", login(processor, CLIENT, licence, "alice", "wrong"));
		assertEquals("invalidUserNameOrPassword", login(processor, CLIENT, null, "nobody", "secret"));
		assertEquals("noLicenseAvailable", login(processor, CLIENT, licence, "alice", "secret"));
		assertEquals("noLicenseAvailable", login(processor, CLIENT, new PSCClientLicenseInfo(false, null), "Administrator", "admin"));
		// no session came of those logins
		assertThrows(EXNotLoggedInOrConnectionBroken.class, () -> processor.chargeRequest(new EOClientRequest("Dump", "DumpServer", null)).getServerResponse());
	}

	@Test
	void theSessionEndsWithTheDisconnect() throws Exception {
		RequestTransmissionAndUpdateEnquiryProcessor processor = connect(false, null);
		assertEquals("loginOk", login(processor, CLIENT, null, "Administrator", "admin"));
		assertTrue(processor.chargeRequest(new EOClientRequest("Dump", "DumpServer", null)).getServerResponse().getResponseData() instanceof EOValue);
		processor.chargeDisconnectRequest().waitUntilRequestIsProcessed(0);
		assertThrows(EXNotLoggedInOrConnectionBroken.class, () -> processor.chargeRequest(new EOClientRequest("Dump", "DumpServer", null)).getServerResponse());
	}

	@Test
	void theEnquiryAsksAtTheIntervalOnDaemonThreads() throws Exception {
		RequestTransmissionAndUpdateEnquiryProcessor processor = connect(false, null);
		assertEquals("loginOk", login(processor, CLIENT, null, "alice", "secret"));
		processor.setNotificationEnquiryInterval(20);
		processor.startNotificationEnquiry();
		for (int i = 0; i < 3; i++) {
			IRequestJob enquiry = answeredEnquiries.poll(5, TimeUnit.SECONDS);
			assertTrue(enquiry.getServerResponse().getResponseData() instanceof EONotificationPacket);
		}
		List<Thread> layerThreads = new ArrayList<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Cockpit ") && thread.getName().endsWith(" test")) {
				layerThreads.add(thread);
				assertTrue(thread.isDaemon(), thread.getName());
			}
		}
		assertTrue(layerThreads.size() >= 2);
		processor.chargeDisconnectRequest().waitUntilRequestIsProcessed(0);
		answeredEnquiries.clear();
		assertNull(answeredEnquiries.poll(200, TimeUnit.MILLISECONDS));
	}

	@Test
	void twoQueuedEnquiriesGetAnotherSessionsNotificationOnce() throws Exception {
		RequestTransmissionAndUpdateEnquiryProcessor processor = connect(false, null);
		assertEquals("loginOk", login(processor, CLIENT, null, "otto", "operator"));
		RequestTransmissionAndUpdateEnquiryProcessor other = processor("other");
		assertEquals("loginOk", login(other, CLIENT, null, "alice", "secret"));
		EOPermission permission = new EOPermission();
		permission.setOwnerType(EOPermission.OWNER_TYPE_USER);
		permission.setOwnerID("otto");
		permission.setOperation("Edit");
		EOList<EOPermission> added = new EOList<>("added");
		added.add(permission);
		EOGenericMessage change = new EOGenericMessage();
		change.addChild(added);
		other.chargeRequest(new EOClientRequest("permission", "updatePermissions", change)).getServerResponse();

		IRequestJob first = processor.chargeNotificationEnquiryRequest();
		IRequestJob second = processor.chargeNotificationEnquiryRequest();
		assertEquals(1, ((EONotificationPacket) first.getServerResponse().getResponseData()).getNotifications().size());
		assertEquals(0, ((EONotificationPacket) second.getServerResponse().getResponseData()).getNotifications().size());
	}

	@Test
	void theSnoopTellsTheLoginModesApart() throws Exception {
		RequestTransmissionAndUpdateEnquiryProcessor processor = connect(false, "bob");
		ISnoopRequestJob snoop = processor.chargeSnoopRequest();
		snoop.throwTransmissionExceptions();
		assertEquals("bob", snoop.getAuthenticatedUsersName());
		assertNull(snoop.getAuthenticationRequestor());
		server.stop();

		Authenticator.setDefault(PSCAuthenticator.getInstance());
		processor = connect(true, null);
		snoop = processor.chargeSnoopRequest();
		snoop.waitUntilRequestIsProcessed(0);
		assertNull(snoop.getAuthenticatedUsersName());
		assertEquals(new PSCAuthenticator.RequestorInfo("localhost", server.getPort(), "http", "Cockpit Server", "basic"), snoop.getAuthenticationRequestor());
		IRequestJob login = processor.chargeLoginRequest(CLIENT, null, new PasswordAuthentication("alice", "secret".toCharArray()),
				snoop.getAuthenticationRequestor(), "alice", "<dummy>");
		assertEquals("loginOk", ((EOLoginResponse) login.getServerResponse().getResponseData()).getLoginStatus());
	}
}
