/*
 * Routes client requests, file transfers and notification enquiries to servers by server ID. A
 * connection is created for each server element found while a parameter file is parsed, and the
 * list is consulted on every call. Requests, uploads and downloads first log in with the server
 * entry's default user if the connection holds no login answer. The first login also creates the
 * connection's transmission processor and starts its periodic notification enquiry, whose answers
 * are posted on the notification bus. Transmission failures come back as
 * ServerNotAvailableException or EXServerException, and a lost session or a disconnect clears the
 * login answer so that the next request logs in again.
 */
package de.welreren.psc.client.communication;

import com.velrevia.lib.codec.EXDecoderException;
import com.velrevia.lib.logging.ILogger;
import com.velrevia.lib.logging.Logger;

import de.welreren.lib.util.PasswordEncoder2;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.IEncodableObjectFactory;
import de.welreren.lib.xml.encoding.XMLContext;
import de.welreren.lib.xml.parameter.XMLConfigParameterMgr;
import de.welreren.psc.client.PSCApplicationIdentifier;
import de.welreren.psc.client.PSCClientLicenseInfo;
import de.welreren.psc.client.PSCClientNotificationBus;
import de.welreren.psc.client.communication.transmissionprocessor.RequestTransmissionAndUpdateEnquiryProcessor;
import de.welreren.psc.shared.message.EOClientRequest;
import de.welreren.psc.shared.message.EOLoginResponse;
import de.welreren.psc.shared.message.EONotification;
import de.welreren.psc.shared.message.EONotificationPacket;
import de.welreren.psc.shared.message.EOServer;
import de.welreren.psc.shared.message.EOServerInfo;
import de.welreren.psc.shared.message.EOServerResponse;
import de.welreren.psc.shared.message.EOUserAndGroupAndPermissions;
import de.welreren.psc.shared.message.PSCPlainMessageDataFactory;
import de.welreren.psc.shared.serverexceptions.EXServerException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client's connections to the servers that the client parameter file lists. A request to a
 * server that is not logged in first logs in with the default user of the server's entry. The
 * notifications that a server delivers are posted on the notification bus.
 */
public class RequestForwarder implements IEncodableObjectFactory {

	private static final ILogger logger = Logger.getLogger(RequestForwarder.class);

	private final PSCApplicationIdentifier applicationIdentifier;
	private final PSCClientNotificationBus notificationBus;
	/**
	 * Iteration works on a snapshot, so a connection added while parsing does not disturb a lookup
	 * running on another thread.
	 */
	private final List<ServerConnection> serverConnections = new CopyOnWriteArrayList<ServerConnection>();
	/**
	 * Read at each login, so a change applies from the next login on.
	 */
	private volatile PSCClientLicenseInfo clientLicenseSetting;

	public RequestForwarder(PSCApplicationIdentifier applicationIdentifier, PSCClientNotificationBus notificationBus) {
		this.applicationIdentifier = applicationIdentifier;
		this.notificationBus = notificationBus;
	}

	/**
	 * Each server element of a parameter file read after this becomes a server connection.
	 */
	public void registerParameterSets(XMLConfigParameterMgr parameterMgr) {
		// From here on, the parser calls createEncodableObject for each element with this name.
		parameterMgr.registerEncodableObjectFactory(EOServer.XML_NAME, this);
	}

	public EncodableObjectBase createEncodableObject(String elementName, XMLContext context) {
		final EOServer server = new EOServer(context);
		// Reading a file twice adds a second connection with the same server ID, and lookups then
		// return the first one.
		serverConnections.add(new ServerConnection(server));
		return server;
	}

	/**
	 * @param licenseSetting the licence that logins request, or <code>null</code> to request none
	 */
	public void setClientLicenseSetting(PSCClientLicenseInfo licenseSetting) {
		clientLicenseSetting = licenseSetting;
	}

	public PSCClientLicenseInfo getClientLicenseSetting() {
		return clientLicenseSetting;
	}

	public List<ServerConnection> getServerConnections() {
		// A copy, so callers cannot add to or remove from the registered connections.
		return new ArrayList<ServerConnection>(serverConnections);
	}

	/**
	 * @return the connection, or <code>null</code> for an unknown server ID
	 */
	public ServerConnection getServerConnection(String serverID) {
		for (ServerConnection serverConnection : serverConnections) {
			// The first match in parse order wins, and a null serverID matches nothing and yields
			// null.
			if (serverConnection.server.getServerID().equals(serverID)) {
				return serverConnection;
			}
		}
		return null;
	}

	public List<ServerConnection> getOpenServerConnections() {
		final List<ServerConnection> open = new ArrayList<ServerConnection>();
		for (ServerConnection serverConnection : serverConnections) {
			if (serverConnection.isOpen()) {
				open.add(serverConnection);
			}
		}
		return open;
	}

	public String getServerName(String serverID) {
		final ServerConnection serverConnection = getServerConnection(serverID);
		return serverConnection == null ? null : serverConnection.getServerName();
	}

	/**
	 * @return the server info of the login, or <code>null</code> if not logged in
	 */
	public EOServerInfo getServerInfo(String serverID) {
		final EOLoginResponse loginResponse = getLoginResponse(serverID);
		return loginResponse == null ? null : loginResponse.getServerInfo();
	}

	/**
	 * @return the user data of the login, or <code>null</code> if not logged in
	 */
	public EOUserAndGroupAndPermissions getUserData(String serverID) {
		final EOLoginResponse loginResponse = getLoginResponse(serverID);
		return loginResponse == null ? null : loginResponse.getUser();
	}

	/**
	 * @param forceLogin whether to log in with the default user first if not logged in
	 */
	public EOUserAndGroupAndPermissions getUserData(String serverID, boolean forceLogin) throws ServerNotAvailableException, EXServerException, LoginCanceledException {
		final ServerConnection serverConnection = getServerConnection(serverID);
		if (serverConnection != null && forceLogin) {
			// An unknown server ID skips the login and yields null from the lookup below.
			loginIfNotOpen(serverConnection);
		}
		return getUserData(serverID);
	}

	/**
	 * Logs in with the licence setting; a refused login throws EXServerException with the reason.
	 */
	public void login(ServerConnection serverConnection, String userName, String password) throws ServerNotAvailableException, EXServerException, LoginCanceledException {
		// Since transmitPasswordsAsCleartext returns false, a non-empty password that is not yet
		// encoded is encoded. An empty or already encoded one goes as it is, so a default user
		// without a password sends "".
		final String transmittedPassword = ServerConnection.transmitPasswordsAsCleartext() || password.isEmpty() || PasswordEncoder2.isEncoded(password)
				? password : PasswordEncoder2.encodePassword(password);
		// Creates the processor on the first login of this connection and reuses it afterwards.
		final RequestTransmissionAndUpdateEnquiryProcessor processor = getTransmissionProcessor(serverConnection);
		// With null credentials and requestor, nothing goes to the authenticator. A timeout of 0
		// waits without limit.
		final EOLoginResponse loginResponse = (EOLoginResponse) answer(serverConnection,
				processor.chargeLoginRequest(applicationIdentifier, clientLicenseSetting, null, null, userName, transmittedPassword), 0).getResponseData();
		if (!"loginOk".equals(loginResponse.getLoginStatus())) {
			throw new EXServerException("Login to " + serverConnection.getServerName() + " refused: " + loginResponse.getLoginStatus());
		}
		// Stored only after success, so a refused login leaves the connection closed. Being open
		// also guarantees that the transmission processor exists.
		serverConnection.loginResponse = loginResponse;
		// The interval is volatile in the processor and read before each wait, so a running
		// enquiry picks up the new value.
		processor.setNotificationEnquiryInterval(serverConnection.server.getTimerInterval());
		// A second login does not start a second enquiry thread, because the processor returns
		// early if one is running.
		processor.startNotificationEnquiry();
	}

	public EOServerResponse sendRequest(String serverID, EOClientRequest request) throws ServerNotAvailableException, EXServerException, LoginCanceledException,
			UnknownServerException {
		return sendRequest(serverID, request, 0);
	}

	/**
	 * @param timeOutInSeconds how long to wait for the answer, 0 without limit
	 */
	public EOServerResponse sendRequest(String serverID, EOClientRequest request, int timeOutInSeconds) throws ServerNotAvailableException, EXServerException,
			LoginCanceledException, UnknownServerException {
		final ServerConnection serverConnection = getKnownServerConnection(serverID);
		// The request needs the session that the login gives the processor, so the login must
		// finish first.
		loginIfNotOpen(serverConnection);
		return answer(serverConnection, serverConnection.transmissionProcessor.chargeRequest(request), timeOutInSeconds);
	}

	public void uploadFiles(String serverID, List<String> transferIDs, List<File> files) throws UnknownServerException, ServerNotAvailableException,
			EXServerException, LoginCanceledException, ExPrematureEndOfTransfer {
		final ServerConnection serverConnection = getKnownServerConnection(serverID);
		loginIfNotOpen(serverConnection);
		// Waits without limit for every file of the job.
		transfer(serverConnection.transmissionProcessor.chargeFileUploadRequest(transferIDs, files));
	}

	public void downloadFiles(String serverID, List<String> transferIDs, List<File> files) throws UnknownServerException, ExPrematureEndOfTransfer,
			ServerNotAvailableException, EXServerException, LoginCanceledException {
		final ServerConnection serverConnection = getKnownServerConnection(serverID);
		loginIfNotOpen(serverConnection);
		transfer(serverConnection.transmissionProcessor.chargeFileDownloadRequest(transferIDs, files));
	}

	/**
	 * Asks a logged in server for its notifications at once and posts them before returning.
	 */
	public void deliverAsynchronousUpdatesNow(String serverID) {
		final ServerConnection serverConnection = getServerConnection(serverID);
		if (serverConnection != null && serverConnection.isOpen()) {
			// getServerResponse waits for the job, so the notifications are posted on this thread
			// before returning.
			postNotifications(serverID, serverConnection.transmissionProcessor.chargeNotificationEnquiryRequest());
		}
	}

	/**
	 * Ends the session and the notification enquiry; the next request logs in again.
	 */
	public void disconnect(String serverID) {
		final ServerConnection serverConnection = getServerConnection(serverID);
		if (serverConnection != null && serverConnection.isOpen()) {
			// Cleared before the logout is sent, so the connection counts as closed at once. The
			// processor drops its session ID whatever the logout's outcome, and the answer is not
			// examined here.
			serverConnection.loginResponse = null;
			serverConnection.transmissionProcessor.chargeDisconnectRequest().waitUntilRequestIsProcessed(0);
		}
	}

	public void disconnectAll() {
		for (ServerConnection serverConnection : serverConnections) {
			// Connections that are not open are skipped inside disconnect.
			disconnect(serverConnection.server.getServerID());
		}
	}

	private EOLoginResponse getLoginResponse(String serverID) {
		final ServerConnection serverConnection = getServerConnection(serverID);
		return serverConnection == null ? null : serverConnection.loginResponse;
	}

	private ServerConnection getKnownServerConnection(String serverID) throws UnknownServerException {
		final ServerConnection serverConnection = getServerConnection(serverID);
		if (serverConnection == null) {
			throw new UnknownServerException("Unknown server ID: " + serverID);
		}
		return serverConnection;
	}

	private void loginIfNotOpen(ServerConnection serverConnection) throws ServerNotAvailableException, EXServerException, LoginCanceledException {
		// Two threads that both find the connection closed log in only once, because the second
		// sees the stored answer after the first releases the lock. Each connection has its own
		// lock.
		synchronized (serverConnection) {
			if (!serverConnection.isOpen()) {
				if (serverConnection.server.getDefaultUser() == null) {
					throw new LoginCanceledException("No user to log in to " + serverConnection.getServerName() + " with.");
				}
				final String defaultPwd = serverConnection.server.getDefaultPwd();
				// A missing password becomes "", which login sends unencoded.
				login(serverConnection, serverConnection.server.getDefaultUser(), defaultPwd == null ? "" : defaultPwd);
			}
		}
	}

	/**
	 * Synchronized on the forwarder, so a connection never gets two processors.
	 */
	private synchronized RequestTransmissionAndUpdateEnquiryProcessor getTransmissionProcessor(final ServerConnection serverConnection) throws ServerNotAvailableException {
		if (serverConnection.transmissionProcessor == null) {
			final String serverID = serverConnection.server.getServerID();
			final String serverURL = serverConnection.server.getServerURL();
			try {
				// Addresses are resolved against the URL, so it must end with a slash.
				serverConnection.transmissionProcessor = new RequestTransmissionAndUpdateEnquiryProcessor(serverID, new URL(serverURL.endsWith("/") ? serverURL : serverURL + "/"),
						serverConnection.server.getTimerInterval(), PSCPlainMessageDataFactory.getDefault(), job -> postNotifications(serverID, job));
			} catch (MalformedURLException e) {
				// The processor stays null, so the next login tries the URL again.
				throw new ServerNotAvailableException("Bad URL of server " + serverConnection.getServerName() + ": " + serverURL, e);
			}
		}
		return serverConnection.transmissionProcessor;
	}

	/**
	 * The server's answer; an error answer throws EXServerException with the server's message.
	 */
	private EOServerResponse answer(ServerConnection serverConnection, IRequestJob job, int timeOutInSeconds) throws ServerNotAvailableException, EXServerException {
		final EOServerResponse response;
		try {
			// Seconds become milliseconds as a long; 30 gives 30000. A timeout of 0 gives 0, which
			// the job treats as waiting without limit. On a timeout, the job still runs on the
			// worker thread.
			if (!job.waitUntilRequestIsProcessed(timeOutInSeconds * 1000L)) {
				throw new ServerNotAvailableException("No answer of server " + serverConnection.getServerName() + " within " + timeOutInSeconds + " s.", null);
			}
			// Rethrows what the transmission threw on the worker thread.
			response = job.getServerResponse();
		} catch (IOException e) {
			throw new ServerNotAvailableException("Server " + serverConnection.getServerName() + " is not available.", e);
		} catch (EXNotLoggedInOrConnectionBroken e) {
			// The server answered 403 for want of a session, so forgetting the login makes the
			// next request log in again.
			serverConnection.loginResponse = null;
			throw new ServerNotAvailableException(e.getMessage(), e);
		} catch (EXDecoderException e) {
			throw new EXServerException("Unreadable answer of server " + serverConnection.getServerName() + ": " + e.getMessage());
		}
		if (response.isExceptionMsg()) {
			throw new EXServerException(response.getException().getMessage());
		}
		return response;
	}

	private static void transfer(IDataTransferRequestJob job) throws ExPrematureEndOfTransfer {
		job.waitUntilRequestIsProcessed(0);
		// An interrupted wait leaves the job pending, which throws here too, with a null cause.
		if (job.getTransferResult() != IDataTransferRequestJob.TransferState.TRANSFER_COMPLETED_SUCCESSFULLY) {
			throw new ExPrematureEndOfTransfer("File transfer failed: " + job.getErrorCause(), job.getErrorCause());
		}
	}

	/**
	 * Runs on the enquiry thread for periodic enquiries and on the caller's thread for
	 * deliverAsynchronousUpdatesNow.
	 */
	private void postNotifications(String serverID, IRequestJob job) {
		try {
			final EncodableObjectBase packet = job.getServerResponse().getResponseData();
			// Answer data of any other type posts nothing.
			if (packet instanceof EONotificationPacket) {
				for (EONotification notification : ((EONotificationPacket) packet).getNotifications()) {
					// Each notification is tagged with the ID of the server it came from.
					notificationBus.postNotification(notification.convertIntoNotification(serverID));
				}
			}
		} catch (Exception e) {
			// Only logged, so that a failed enquiry does not end the enquiry thread's loop.
			logger.debug("Notification enquiry of server " + serverID + " failed", e);
		}
	}
}
