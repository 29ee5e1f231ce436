package de.welreren.psc.server.standin;

import static de.welreren.psc.client.communication.transmissionprocessor.RequestTransmissionAndUpdateEnquiryProcessor.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velrevia.lib.codec.EXDecoderException;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLDecoder;
import de.welreren.lib.xml.primitiveTypes.EOLong;
import de.welreren.psc.shared.message.EOClientRequest;
import de.welreren.psc.shared.message.EOException;
import de.welreren.psc.shared.message.EONotificationPacket;
import de.welreren.psc.shared.message.EOServerResponse;
import de.welreren.psc.shared.message.PSCPlainMessageDataFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Cockpit Server, written for tests and tries of the client: an HTTP server on
 * this machine only, at {@code http://localhost:PORT/CockpitServer/}, that answers the client's
 * XML requests from the users, permissions and projects of a data folder, and keeps the files
 * uploaded to it by transfer ID. With Basic
 * authentication it plays a server behind an application server, with an SSO user a server with
 * single sign-on.
 */
public class CockpitServerStandIn {

	private static final String CONTEXT_PATH = "/CockpitServer/";
	private static final String USAGE = "usage: java -jar cockpit-server-standin.jar --port N --data DIR [--basic-auth] [--sso-user NAME]";

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final StandInData data;
	private final RequestDispatcher dispatcher;
	private final boolean basicAuth;

	private CockpitServerStandIn(int port, File dataFolder, boolean basicAuth, String ssoUser) throws IOException {
		this.data = new StandInData(dataFolder);
		this.dispatcher = new RequestDispatcher(data, ssoUser);
		this.basicAuth = basicAuth;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(CONTEXT_PATH, this::handle);
		server.setExecutor(executor);
	}

	public static void main(String[] args) throws IOException {
		Integer port = null;
		File dataFolder = null;
		boolean basicAuth = false;
		String ssoUser = null;
		try {
			for (int i = 0; i < args.length; i++) {
				switch (args[i]) {
					case "--port" -> port = Integer.valueOf(args[++i]);
					case "--data" -> dataFolder = new File(args[++i]);
					case "--basic-auth" -> basicAuth = true;
					case "--sso-user" -> ssoUser = args[++i];
					default -> throw new IllegalArgumentException(args[i]);
				}
			}
		} catch (RuntimeException e) {
			port = null;
		}
		if (port == null || port < 0 || port > 65535 || dataFolder == null) {
			System.err.println(USAGE);
			System.exit(1);
		}
		start(port, dataFolder, basicAuth, ssoUser);
	}

	/**
	 * Reads the data folder and starts serving.
	 *
	 * @param port the port, 0 for any free one
	 * @param basicAuth whether every request must name a user of the data folder by Basic authentication
	 * @param ssoUser the user logged in by single sign-on, or null
	 */
	public static CockpitServerStandIn start(int port, File dataFolder, boolean basicAuth, String ssoUser) throws IOException {
		CockpitServerStandIn standIn = new CockpitServerStandIn(port, dataFolder, basicAuth, ssoUser);
		standIn.server.start();
		System.out.println("Cockpit Server stand-in listening on http://localhost:" + standIn.getPort() + CONTEXT_PATH);
		return standIn;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdown();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String basicAuthUser = basicAuth ? basicAuthUser(exchange) : null;
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			if (basicAuth && basicAuthUser == null) {
				exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Cockpit Server\"");
				exchange.sendResponseHeaders(401, -1);
			} else if (method.equals("POST") && path.equals(CONTEXT_PATH + REQUEST_PATH)) {
				handleRequest(exchange, basicAuthUser);
			} else if (method.equals("GET") && path.equals(CONTEXT_PATH + DOWNLOAD_PATH)) {
				handleDownload(exchange);
			} else if (method.equals("POST") && path.equals(CONTEXT_PATH + UPLOAD_PATH)) {
				handleUpload(exchange);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (RuntimeException | EXEncoderException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	/** The user that the request's Basic authentication names with the right password, else null. */
	private String basicAuthUser(HttpExchange exchange) {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
			return null;
		}
		String credentials;
		try {
			credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
		int colon = credentials.indexOf(':');
		String user = colon < 0 ? null : credentials.substring(0, colon);
		return colon >= 0 && data.isPasswordOf(user, credentials.substring(colon + 1)) ? user : null;
	}

	private void handleRequest(HttpExchange exchange, String basicAuthUser) throws IOException, EXEncoderException {
		EOServerResponse response;
		try {
			EncodableObjectBase decoded = XMLDecoder.decode(exchange.getRequestBody(), PSCPlainMessageDataFactory.getDefault());
			response = decoded instanceof EOClientRequest request
					? dispatcher.dispatch(request, exchange.getRequestHeaders().getFirst(SESSION_HEADER), basicAuthUser)
					: new EOServerResponse(new EOException("Not a client request: " + decoded.getTag()));
		} catch (EXDecoderException e) {
			response = new EOServerResponse(new EOException(e.getMessage()));
		}
		if (response == null) {
			exchange.sendResponseHeaders(403, -1);
			return;
		}
		EOLong serial = new EOLong(dispatcher.getNotificationPacketSerial());
		serial.setRole(EONotificationPacket.ROLE_NOTIFICATION_PACKET_SERIAL);
		response.attachLatestNotificationPacketSerial(serial);
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		response.writeToXMLStream(xml, false);
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(200, xml.size());
		try (OutputStream out = exchange.getResponseBody()) {
			xml.writeTo(out);
		}
	}

	/** The transfer ID of a download or upload, or null. */
	private static String transferID(HttpExchange exchange) {
		String transferID = null;
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] keyAndValue = pair.split("=", 2);
			if (keyAndValue.length == 2 && URLDecoder.decode(keyAndValue[0], StandardCharsets.UTF_8).equals(TRANSFER_ID_PARAMETER)) {
				transferID = URLDecoder.decode(keyAndValue[1], StandardCharsets.UTF_8);
			}
		}
		return transferID;
	}

	/** Keeps the posted file under its transfer ID, for download and for the requests that name it. */
	private void handleUpload(HttpExchange exchange) throws IOException {
		String transferID = transferID(exchange);
		if (!dispatcher.isSession(exchange.getRequestHeaders().getFirst(SESSION_HEADER))) {
			exchange.sendResponseHeaders(403, -1);
		} else if (transferID == null) {
			exchange.sendResponseHeaders(400, -1);
		} else {
			File file = File.createTempFile("cockpit-upload-", null);
			file.deleteOnExit();
			Files.copy(exchange.getRequestBody(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			dispatcher.putTransferFile(transferID, file);
			exchange.sendResponseHeaders(200, -1);
		}
	}

	private void handleDownload(HttpExchange exchange) throws IOException {
		if (!dispatcher.isSession(exchange.getRequestHeaders().getFirst(SESSION_HEADER))) {
			exchange.sendResponseHeaders(403, -1);
			return;
		}
		File file = dispatcher.getTransferFile(transferID(exchange));
		if (file == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/zip");
		exchange.sendResponseHeaders(200, file.length());
		try (OutputStream out = exchange.getResponseBody()) {
			Files.copy(file.toPath(), out);
		}
	}
}
