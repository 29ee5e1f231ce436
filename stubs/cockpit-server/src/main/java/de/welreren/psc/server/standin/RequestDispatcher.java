package de.welreren.psc.server.standin;

import static de.welreren.psc.client.communication.transmissionprocessor.RequestTransmissionAndUpdateEnquiryProcessor.*;

import de.welreren.lib.xml.encoding.EOEncodableObjectWithRole;
import de.welreren.lib.xml.encoding.EOGenericMessage;
import de.welreren.lib.xml.encoding.EOList;
import de.welreren.lib.xml.encoding.EOValue;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.primitiveTypes.EOLong;
import de.welreren.lib.xml.primitiveTypes.EOString;
import de.welreren.psc.client.ServerOperationsPermissionChecker;
import de.welreren.psc.shared.message.EOClientRequest;
import de.welreren.psc.shared.message.EOException;
import de.welreren.psc.shared.message.EOLoginResponse;
import de.welreren.psc.shared.message.EONotification;
import de.welreren.psc.shared.message.EONotificationPacket;
import de.welreren.psc.shared.message.EOPermission;
import de.welreren.psc.shared.message.EOServerInfo;
import de.welreren.psc.shared.message.EOServerResponse;
import de.welreren.psc.shared.message.EOUserAndGroupAndPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.PluginVersionIdentifier;

/**
 * Stand-in for the Cockpit Server, written for tests and tries of the client: answers the decoded
 * client requests (snoop, login, logout, notification enquiry, the dumps, permission updates and
 * the archiving of client configuration uploads) and keeps the sessions, the files by transfer ID
 * and the notifications for the sessions.
 */
class RequestDispatcher {

	private static final String APPLICATION_ID = "COCKPIT";
	private static final String OLDEST_CLIENT_VERSION = "3.6.0";
	private static final String SERVER_VERSION = "3.8.0";

	private final StandInData data;
	private final String ssoUser;
	/** Session ID to the data of the user logged in. */
	private final Map<String, EOUserAndGroupAndPermissions> sessions = new ConcurrentHashMap<>();
	/** Transfer ID to the dump or uploaded file. */
	private final Map<String, File> transfers = new ConcurrentHashMap<>();
	private volatile long notificationPacketSerial = EONotificationPacket.NOTIFICATION_PACKET_SERIAL_INITIAL_VALUE;

	/** A notification for every session but the one whose request caused it. */
	private record SessionNotification(long serial, String causingSessionID, EONotification notification) {
	}

	private final List<SessionNotification> notifications = new ArrayList<>();

	RequestDispatcher(StandInData data, String ssoUser) {
		this.data = data;
		this.ssoUser = ssoUser;
	}

	long getNotificationPacketSerial() {
		return notificationPacketSerial;
	}

	boolean isSession(String sessionID) {
		return sessionID != null && sessions.containsKey(sessionID);
	}

	File getTransferFile(String transferID) {
		return transferID == null ? null : transfers.get(transferID);
	}

	void putTransferFile(String transferID, File file) {
		transfers.put(transferID, file);
	}

	/**
	 * @param basicAuthUser the user of the request's Basic authentication, null if not in that mode
	 * @return the response, or null if the request needs a session and has none
	 */
	EOServerResponse dispatch(EOClientRequest request, String sessionID, String basicAuthUser) {
		String group = request.getGroup();
		String subID = request.getSubID();
		if (GROUP_SESSION.equals(group) && SUBID_SNOOP.equals(subID)) {
			return response(ssoUser == null ? null : new EOValue(ssoUser));
		}
		if (GROUP_SESSION.equals(group) && SUBID_LOGIN.equals(subID)) {
			return login(request.getParameter(), basicAuthUser);
		}
		EOUserAndGroupAndPermissions userData = sessionID == null ? null : sessions.get(sessionID);
		if (userData == null) {
			return null;
		}
		String name = group + "/" + subID;
		switch (name) {
			case GROUP_SESSION + "/" + SUBID_LOGOUT:
				sessions.remove(sessionID);
				return response(null);
			case GROUP_SESSION + "/" + SUBID_NOTIFICATION_ENQUIRY:
				return notificationPacket(sessionID, request.getParameter());
			case "Dump/DumpServer":
			case "frame.Export/frame.DumpProjects":
				return dump(userData, name.startsWith("Dump/"), request.getParameter());
			case "permission/updatePermissions":
				return updatePermissions(sessionID, request.getParameter());
			case "softwareconfiguration.client/softwareconfiguration.GetConfigInfoUploadTransferID":
				return response(new EOValue(UUID.randomUUID().toString()));
			case "softwareconfiguration.client/softwareconfiguration.ArchiveConfigInfo":
				return archiveConfigInfo(request.getParameter());
			default:
				return new EOServerResponse(new EOException("Unknown request " + name));
		}
	}

	/** The notifications that other sessions caused after the serial that the enquiry names. */
	private synchronized EOServerResponse notificationPacket(String sessionID, EncodableObjectBase parameter) {
		long after = parameter instanceof EOLong serial ? serial.getValue() : notificationPacketSerial;
		EOList<EONotification> packet = new EOList<>();
		for (SessionNotification notification : notifications) {
			if (notification.serial() > after && !notification.causingSessionID().equals(sessionID)) {
				packet.add(notification.notification());
			}
		}
		return response(new EONotificationPacket(notificationPacketSerial, packet));
	}

	private synchronized void notifyOtherSessions(String sessionID, EONotification notification) {
		notifications.add(new SessionNotification(++notificationPacketSerial, sessionID, notification));
	}

	/**
	 * Applies the lists of roles "added" and "removed" and answers the applied permissions under
	 * the same roles; the other sessions are told the same.
	 */
	private EOServerResponse updatePermissions(String sessionID, EncodableObjectBase parameter) {
		EOList<EOPermission> added = new EOList<>("added");
		EOList<EOPermission> removed = new EOList<>("removed");
		if (parameter instanceof EOGenericMessage message) {
			for (EncodableObjectBase child : message.getChilds()) {
				if (child instanceof EOList<?> list && "added".equals(list.getRole())) {
					added.addAll(data.addPermissions(list));
				} else if (child instanceof EOList<?> list && "removed".equals(list.getRole())) {
					removed.addAll(data.removePermissions(list));
				}
			}
		}
		EOGenericMessage answer = new EOGenericMessage();
		answer.addChild(added);
		answer.addChild(removed);
		notifyOtherSessions(sessionID, new EONotification("permission.updatePermissions", answer));
		return response(answer);
	}

	/**
	 * Files an upload in the archive folder; the parameter is the transfer ID, the extension, the
	 * host, the user and the workspace UID, whose last three and the extension make the name.
	 */
	private EOServerResponse archiveConfigInfo(EncodableObjectBase parameter) {
		List<String> values = new ArrayList<>();
		if (parameter instanceof EOList<?> list) {
			list.forEach(value -> values.add(value instanceof EOValue eoValue ? eoValue.getValue() : null));
		}
		File upload = values.size() == 5 ? getTransferFile(values.get(0)) : null;
		if (upload == null) {
			return new EOServerResponse(new EOException("No upload for the parameters " + values));
		}
		File archived = new File(data.getArchiveFolder(), values.get(2) + "_" + values.get(3) + "_" + values.get(4) + values.get(1));
		try {
			Files.createDirectories(archived.getParentFile().toPath());
			Files.copy(upload.toPath(), archived.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			return new EOServerResponse(new EOException("Could not archive the upload: " + e.getMessage()));
		}
		System.out.println("archived " + archived);
		return response(null);
	}

	private static EOServerResponse response(EncodableObjectBase data) {
		return new EOServerResponse(data);
	}

	private EOServerResponse login(EncodableObjectBase parameter, String basicAuthUser) {
		Map<String, String> values = new HashMap<>();
		boolean licenseRequested = false;
		if (parameter instanceof EOGenericMessage message) {
			for (EncodableObjectBase child : message.getChilds()) {
				String role = child instanceof EOEncodableObjectWithRole withRole ? withRole.getRole() : null;
				licenseRequested |= ROLE_LICENSE_REQUIRED.equals(role) || ROLE_LICENSE_NAME.equals(role);
				if (child instanceof EOString string) {
					values.put(role, string.getString());
				}
			}
		}
		String userName = values.get(ROLE_USER_NAME);
		String status;
		if (!isCompatible(values.get(ROLE_APPLICATION_ID), values.get(ROLE_CLIENT_VERSION),
				values.get(ROLE_COMPATIBILITY_VERSION))) {
			status = "incompatibleClient";
		} else if (!data.isUser(userName) || !(userName.equals(ssoUser) || (basicAuthUser != null
				? userName.equals(basicAuthUser) : data.isPasswordOf(userName, values.get(ROLE_PASSWORD))))) {
			status = "invalidUserNameOrPassword";
		} else if (licenseRequested) {
			// This stand-in is also the licence server, and it holds no licence.
			status = "noLicenseAvailable";
		} else {
			status = "loginOk";
		}
		System.out.println("login " + userName + ": " + status);
		if (!status.equals("loginOk")) {
			return response(new EOLoginResponse(null, null, null, null, status));
		}
		String sessionID = UUID.randomUUID().toString();
		EOUserAndGroupAndPermissions userData = data.getUserData(userName);
		sessions.put(sessionID, userData);
		EOServerInfo serverInfo = new EOServerInfo("File", data.getUsersFile().getAbsolutePath());
		return response(new EOLoginResponse(sessionID, userData, serverInfo, null, status));
	}

	private static boolean isCompatible(String applicationID, String clientVersion, String compatibilityVersion) {
		try {
			return APPLICATION_ID.equals(applicationID)
					&& new PluginVersionIdentifier(clientVersion).isGreaterOrEqualTo(new PluginVersionIdentifier(OLDEST_CLIENT_VERSION))
					&& new PluginVersionIdentifier(SERVER_VERSION).isGreaterOrEqualTo(new PluginVersionIdentifier(compatibilityVersion));
		} catch (RuntimeException e) {
			// a missing or malformed version
			return false;
		}
	}

	/**
	 * @param allBut whether the parameter names the projects to leave out rather than to dump
	 */
	private EOServerResponse dump(EOUserAndGroupAndPermissions userData, boolean allBut, EncodableObjectBase parameter) {
		Collection<EOPermission> permissions = userData.getAllPermissions();
		if (!ServerOperationsPermissionChecker.isAdminUser(permissions)
				&& !ServerOperationsPermissionChecker.isOperator(permissions)) {
			return new EOServerResponse(new EOException("User has no permission to dump this server"));
		}
		List<String> named = new ArrayList<>();
		if (parameter instanceof EOList<?> list) {
			for (Object value : list) {
				String uid = value instanceof EOValue eoValue ? eoValue.getValue() : null;
				if (!data.getProjects().containsKey(uid)) {
					return new EOServerResponse(new EOException("Unknown project UID: " + uid));
				}
				named.add(uid);
			}
		}
		List<String> projectUIDs = new ArrayList<>(allBut ? data.getProjects().keySet() : named);
		if (allBut) {
			projectUIDs.removeAll(named);
		}
		try {
			File zip = File.createTempFile("cockpit-dump-", ".zip");
			zip.deleteOnExit();
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
				for (String uid : projectUIDs) {
					zipProject(out, uid, data.getProjects().get(uid).toPath());
				}
			}
			String transferID = UUID.randomUUID().toString();
			transfers.put(transferID, zip);
			return response(new EOValue(transferID));
		} catch (IOException e) {
			return new EOServerResponse(new EOException("Could not write the dump: " + e.getMessage()));
		}
	}

	private static void zipProject(ZipOutputStream out, String projectUID, Path folder) throws IOException {
		out.putNextEntry(new ZipEntry(projectUID + "/"));
		out.closeEntry();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(folder)) {
			files = walk.filter(Files::isRegularFile).sorted().toList();
		}
		for (Path file : files) {
			String relative = folder.relativize(file).toString().replace(File.separatorChar, '/');
			out.putNextEntry(new ZipEntry(projectUID + "/" + relative));
			Files.copy(file, out);
			out.closeEntry();
		}
	}
}
