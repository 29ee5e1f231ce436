package de.welreren.psc.client.communication.transmissionprocessor;

import com.velrevia.lib.codec.EXDecoderException;

import de.welreren.lib.xml.encoding.EOGenericMessage;
import de.welreren.lib.xml.encoding.EOValue;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.IEncodableObjectFactory;
import de.welreren.lib.xml.encoding.XMLDecoder;
import de.welreren.lib.xml.primitiveTypes.EOBoolean;
import de.welreren.lib.xml.primitiveTypes.EOLong;
import de.welreren.lib.xml.primitiveTypes.EOString;
import de.welreren.psc.client.PSCApplicationIdentifier;
import de.welreren.psc.client.PSCClientLicenseInfo;
import de.welreren.psc.client.communication.EXNotLoggedInOrConnectionBroken;
import de.welreren.psc.client.communication.IDataTransferRequestJob;
import de.welreren.psc.client.communication.IRequestJob;
import de.welreren.psc.client.communication.ISnoopRequestJob;
import de.welreren.psc.client.communication.PSCAuthenticator;
import de.welreren.psc.shared.message.EOClientRequest;
import de.welreren.psc.shared.message.EOLoginResponse;
import de.welreren.psc.shared.message.EONotificationPacket;
import de.welreren.psc.shared.message.EOServerResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Sends the requests of one server connection, one after the other, on a worker thread, and asks
 * the server for notifications at an interval once started. Requests and responses are the
 * project's XML messages, posted to addresses resolved against the server URL; the session that
 * the login answers travels with every later request.
 */
public class RequestTransmissionAndUpdateEnquiryProcessor {

	/** Address of the requests, resolved against the server URL; the body is an EOClientRequest. */
	public static final String REQUEST_PATH = "request";
	/** Address of file downloads, with the transfer ID as query parameter TRANSFER_ID_PARAMETER. */
	public static final String DOWNLOAD_PATH = "download";
	/** Address of file uploads, posted with the transfer ID as query parameter TRANSFER_ID_PARAMETER. */
	public static final String UPLOAD_PATH = "upload";
	public static final String TRANSFER_ID_PARAMETER = "transferID";
	/** The HTTP header that carries the session ID of the login. */
	public static final String SESSION_HEADER = "Cockpit-Session";

	public static final String GROUP_SESSION = "Session";
	public static final String SUBID_SNOOP = "Snoop";
	public static final String SUBID_LOGIN = "Login";
	public static final String SUBID_LOGOUT = "Logout";
	public static final String SUBID_NOTIFICATION_ENQUIRY = "NotificationEnquiry";

	/** Roles of the login parameters, EOString children of an EOGenericMessage. */
	public static final String ROLE_USER_NAME = "userName";
	public static final String ROLE_PASSWORD = "password";
	public static final String ROLE_APPLICATION_ID = "applicationId";
	public static final String ROLE_CLIENT_VERSION = "clientVersion";
	public static final String ROLE_COMPATIBILITY_VERSION = "compatibilityVersion";
	/** Present only when the login requests a licence: an EOBoolean and an EOString. */
	public static final String ROLE_LICENSE_REQUIRED = "licenseRequired";
	public static final String ROLE_LICENSE_NAME = "licenseName";

	/**
	 * Hands each answered notification enquiry on.
	 */
	public interface INotificationEnquiryResponseConsumer {
		void processNotificationEnquiryResponse(IRequestJob job);
	}

	private final String serverID;
	private final URL serverURL;
	private final IEncodableObjectFactory messageDataFactory;
	private final INotificationEnquiryResponseConsumer notificationEnquiryResponseConsumer;
	/** One daemon thread, so that the requests go in the order charged and the JVM may end. */
	private final ExecutorService transmitter;
	private volatile int notificationEnquiryInterval;
	private volatile String sessionID;
	/** The serial of the latest notification packet received; the enquiry asks for later ones. */
	private volatile long receivedNotificationPacketSerial = EONotificationPacket.NOTIFICATION_PACKET_SERIAL_INITIAL_VALUE;
	private Thread notificationEnquirer;

	public RequestTransmissionAndUpdateEnquiryProcessor(String serverID, URL serverURL, int notificationEnquiryInterval,
			IEncodableObjectFactory messageDataFactory, INotificationEnquiryResponseConsumer notificationEnquiryResponseConsumer) {
		this.serverID = serverID;
		this.serverURL = serverURL;
		this.notificationEnquiryInterval = notificationEnquiryInterval;
		this.messageDataFactory = messageDataFactory;
		this.notificationEnquiryResponseConsumer = notificationEnquiryResponseConsumer;
		this.transmitter = Executors.newSingleThreadExecutor(runnable -> newDaemonThread(runnable, "request transmission"));
	}

	public ISnoopRequestJob chargeSnoopRequest() {
		return charge(new SnoopRequestJob());
	}

	/**
	 * Logs in with the user's name and password. With a PasswordAuthentication, the credentials go to
	 * the PSCAuthenticator for the requestor that asked for them. A licence is requested only when
	 * licenseInfo is given.
	 */
	public IRequestJob chargeLoginRequest(PSCApplicationIdentifier applicationIdentifier, PSCClientLicenseInfo licenseInfo,
			final PasswordAuthentication passwordAuthentication, final PSCAuthenticator.RequestorInfo requestorInfo, String userName, String password) {
		EOGenericMessage parameter = new EOGenericMessage();
		parameter.addChild(new EOString(userName, ROLE_USER_NAME));
		parameter.addChild(new EOString(password, ROLE_PASSWORD));
		parameter.addChild(new EOString(applicationIdentifier.getApplicationId(), ROLE_APPLICATION_ID));
		parameter.addChild(new EOString(applicationIdentifier.getClientVersion(), ROLE_CLIENT_VERSION));
		parameter.addChild(new EOString(applicationIdentifier.getCompatibilityVersion(), ROLE_COMPATIBILITY_VERSION));
		if (licenseInfo != null) {
			parameter.addChild(new EOBoolean(Boolean.valueOf(licenseInfo.isLicenseRequired()), ROLE_LICENSE_REQUIRED));
			parameter.addChild(new EOString(licenseInfo.getLicenseName(), ROLE_LICENSE_NAME));
		}
		return charge(new RequestJob(new EOClientRequest(GROUP_SESSION, SUBID_LOGIN, parameter)) {
			protected void process() throws IOException, EXNotLoggedInOrConnectionBroken, EXDecoderException {
				if (passwordAuthentication != null) {
					PSCAuthenticator.getInstance().setPasswordAuthentication(requestorInfo, passwordAuthentication);
				}
				super.process();
				EncodableObjectBase loginResponse = response.getResponseData();
				if (loginResponse instanceof EOLoginResponse && "loginOk".equals(((EOLoginResponse) loginResponse).getLoginStatus())) {
					sessionID = ((EOLoginResponse) loginResponse).getSessionID();
					if (response.containsNotificationPacket()) {
						receivedNotificationPacketSerial = response.getLatestNotificationPacketSerial().getValue();
					}
				}
			}
		});
	}

	public IRequestJob chargeRequest(EOClientRequest request) {
		return charge(new RequestJob(request));
	}

	/**
	 * Downloads the file of each transfer ID into the file at the same index.
	 */
	public IDataTransferRequestJob chargeFileDownloadRequest(List<String> transferIDs, List<File> files) {
		return charge(new FileTransferRequestJob(false, transferIDs, files));
	}

	/**
	 * Uploads the file at each index under the transfer ID at the same index.
	 */
	public IDataTransferRequestJob chargeFileUploadRequest(List<String> transferIDs, List<File> files) {
		return charge(new FileTransferRequestJob(true, transferIDs, files));
	}

	/**
	 * Asks the server for the notifications after the serial last received when the enquiry is sent.
	 */
	public IRequestJob chargeNotificationEnquiryRequest() {
		return charge(new RequestJob(null) {
			protected void process() throws IOException, EXNotLoggedInOrConnectionBroken, EXDecoderException {
				request = new EOClientRequest(GROUP_SESSION, SUBID_NOTIFICATION_ENQUIRY, new EOLong(receivedNotificationPacketSerial));
				super.process();
				if (response.getResponseData() instanceof EONotificationPacket) {
					receivedNotificationPacketSerial = ((EONotificationPacket) response.getResponseData()).getNotificationPacketSerial();
				}
			}
		});
	}

	/**
	 * Stops the notification enquiry and ends the session.
	 */
	public IRequestJob chargeDisconnectRequest() {
		synchronized (this) {
			if (notificationEnquirer != null) {
				notificationEnquirer.interrupt();
				notificationEnquirer = null;
			}
		}
		return charge(new RequestJob(new EOClientRequest(GROUP_SESSION, SUBID_LOGOUT, null)) {
			protected void process() throws IOException, EXNotLoggedInOrConnectionBroken, EXDecoderException {
				try {
					super.process();
				} finally {
					sessionID = null;
				}
			}
		});
	}

	public void setNotificationEnquiryInterval(int notificationEnquiryInterval) {
		this.notificationEnquiryInterval = notificationEnquiryInterval;
	}

	/**
	 * From now on, asks the server for notifications at the set interval and hands each answered
	 * enquiry job to the consumer.
	 */
	public synchronized void startNotificationEnquiry() {
		if (notificationEnquirer != null) {
			return;
		}
		notificationEnquirer = newDaemonThread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(notificationEnquiryInterval);
				} catch (InterruptedException e) {
					return;
				}
				IRequestJob job = chargeNotificationEnquiryRequest();
				if (!job.waitUntilRequestIsProcessed(0)) {
					return;
				}
				notificationEnquiryResponseConsumer.processNotificationEnquiryResponse(job);
			}
		}, "notification enquiry");
		notificationEnquirer.start();
	}

	private Thread newDaemonThread(Runnable runnable, String purpose) {
		Thread thread = new Thread(runnable, "Cockpit " + purpose + " " + serverID);
		thread.setDaemon(true);
		return thread;
	}

	private <T extends RequestJob> T charge(T job) {
		transmitter.execute(job);
		return job;
	}

	/**
	 * Opens a connection to the address resolved against the server URL, with the session if there
	 * is one.
	 */
	private HttpURLConnection open(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(serverURL, address).openConnection();
		if (sessionID != null) {
			connection.setRequestProperty(SESSION_HEADER, sessionID);
		}
		return connection;
	}

	/**
	 * The answer's body; a server that refuses the request for want of a session answers 403.
	 */
	private InputStream openResponse(HttpURLConnection connection) throws IOException, EXNotLoggedInOrConnectionBroken {
		if (connection.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
			throw new EXNotLoggedInOrConnectionBroken("Not logged in to " + serverURL + " or the session has ended.");
		}
		return connection.getInputStream();
	}

	private EOServerResponse transmit(EOClientRequest request) throws IOException, EXNotLoggedInOrConnectionBroken, EXDecoderException {
		HttpURLConnection connection = open(REQUEST_PATH);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			request.writeToXMLStream(out, false);
		} catch (EXEncoderException e) {
			throw new IOException(e.getMessage(), e);
		}
		try (InputStream in = openResponse(connection)) {
			return (EOServerResponse) XMLDecoder.decode(in, messageDataFactory);
		}
	}

	/**
	 * A request sent on the transmitter thread; it keeps the response or what the transmission threw.
	 */
	private class RequestJob implements IRequestJob, Runnable {

		protected EOClientRequest request;
		protected final CountDownLatch processed = new CountDownLatch(1);
		protected EOServerResponse response;
		protected Exception transmissionException;

		RequestJob(EOClientRequest request) {
			this.request = request;
		}

		public void run() {
			try {
				process();
			} catch (Exception e) {
				transmissionException = e;
			} finally {
				processed.countDown();
			}
		}

		protected void process() throws IOException, EXNotLoggedInOrConnectionBroken, EXDecoderException {
			response = transmit(request);
		}

		public boolean waitUntilRequestIsProcessed(long timeoutMillis) {
			try {
				if (timeoutMillis == 0) {
					processed.await();
				} else {
					processed.await(timeoutMillis, TimeUnit.MILLISECONDS);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return processed.getCount() == 0;
		}

		public EOServerResponse getServerResponse() throws EXNotLoggedInOrConnectionBroken, IOException, EXDecoderException {
			throwTransmissionExceptions();
			return response;
		}

		public void throwTransmissionExceptions() throws IOException, EXNotLoggedInOrConnectionBroken, EXDecoderException {
			waitUntilRequestIsProcessed(0);
			if (transmissionException instanceof IOException) {
				throw (IOException) transmissionException;
			} else if (transmissionException instanceof EXNotLoggedInOrConnectionBroken) {
				throw (EXNotLoggedInOrConnectionBroken) transmissionException;
			} else if (transmissionException instanceof EXDecoderException) {
				throw (EXDecoderException) transmissionException;
			} else if (transmissionException != null) {
				throw (RuntimeException) transmissionException;
			}
		}
	}

	private class SnoopRequestJob extends RequestJob implements ISnoopRequestJob {

		private String authenticatedUsersName;
		private PSCAuthenticator.RequestorInfo authenticationRequestor;

		SnoopRequestJob() {
			super(new EOClientRequest(GROUP_SESSION, SUBID_SNOOP, null));
		}

		protected void process() throws IOException, EXNotLoggedInOrConnectionBroken, EXDecoderException {
			PSCAuthenticator.getInstance().takeLastRequestor();
			try {
				super.process();
			} finally {
				authenticationRequestor = PSCAuthenticator.getInstance().takeLastRequestor();
			}
			if (response.getResponseData() instanceof EOValue) {
				authenticatedUsersName = ((EOValue) response.getResponseData()).getValue();
			}
		}

		public String getAuthenticatedUsersName() {
			return authenticatedUsersName;
		}

		public PSCAuthenticator.RequestorInfo getAuthenticationRequestor() {
			return authenticationRequestor;
		}
	}

	private class FileTransferRequestJob extends RequestJob implements IDataTransferRequestJob {

		private final boolean upload;
		private final List<String> transferIDs;
		private final List<File> files;

		FileTransferRequestJob(boolean upload, List<String> transferIDs, List<File> files) {
			super(null);
			this.upload = upload;
			this.transferIDs = transferIDs;
			this.files = files;
		}

		protected void process() throws IOException, EXNotLoggedInOrConnectionBroken {
			for (int i = 0; i < transferIDs.size(); i++) {
				HttpURLConnection connection = open((upload ? UPLOAD_PATH : DOWNLOAD_PATH) + "?" + TRANSFER_ID_PARAMETER + "=" + URLEncoder.encode(transferIDs.get(i), StandardCharsets.UTF_8));
				if (upload) {
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream()) {
						Files.copy(files.get(i).toPath(), out);
					}
				}
				try (InputStream in = openResponse(connection)) {
					if (!upload) {
						Files.copy(in, files.get(i).toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}

		public TransferState getTransferResult() {
			if (processed.getCount() > 0) {
				return TransferState.TRANSFER_PENDING;
			}
			return transmissionException == null ? TransferState.TRANSFER_COMPLETED_SUCCESSFULLY : TransferState.TRANSFER_FAILED;
		}

		public Throwable getErrorCause() {
			return transmissionException;
		}
	}
}
