/*
 * Round-trip tests for the XML encoding of the shared PSC message classes. An object is written to
 * a UTF-8 string with writeToXMLStream and decoded again by XMLDecoder through the default
 * PSCPlainMessageDataFactory. The decoded copy must have the same class and re-encode to identical
 * text. The tests then read fields from the copies to show that nested data, escaped text,
 * left-out null attributes and notification serials survive. They also show that unknown child
 * elements are dropped, while truncated XML or an unknown root tag raises EXDecoderException.
 */
package de.welreren.psc.shared.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velrevia.lib.codec.EXDecoderException;

import de.welreren.lib.util.Notification;
import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EOGenericMessage;
import de.welreren.lib.xml.encoding.EOList;
import de.welreren.lib.xml.encoding.EOValue;
import de.welreren.lib.xml.encoding.XMLDecoder;
import de.welreren.lib.xml.primitiveTypes.EOLong;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PSCMessageEncodingTest {

	private static String write(EOEncodableObject object) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		object.writeToXMLStream(out, true);
		// Decodes as UTF-8, the same charset read() uses to turn the text back into bytes for the
		// decoder.
		return out.toString(StandardCharsets.UTF_8);
	}

	private static Object read(String xml) throws EXDecoderException {
		// The factory decides which class each tag becomes; an unknown root tag makes decode
		// throw, as the last test asserts.
		return XMLDecoder.decode(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), PSCPlainMessageDataFactory.getDefault());
	}

	/** Reads the object back and checks that it is written again exactly as before. */
	private static <T extends EOEncodableObject> T roundTrip(T object) throws Exception {
		// Comparing re-encoded text, not field values, catches any attribute or child lost or
		// reordered by the decoder.
		final String xml = write(object);
		@SuppressWarnings("unchecked")
		final T result = (T) read(xml);
		// assertSame requires the exact class, so decoding into a superclass or a generic message
		// fails the round trip.
		assertSame(object.getClass(), result.getClass());
		assertEquals(xml, write(result));
		return result;
	}

	/**
	 * Fixes the subset and operand fields so only UID, owner and operation differ between
	 * permissions; operation2 and operandUID stay null, which nullAttributesAreLeftOut relies on.
	 */
	private static EOPermission permission(String uid, int ownerType, String owner, String operation) {
		final EOPermission permission = new EOPermission();
		permission.setPermissionUID(uid);
		permission.setSubSetType("system");
		permission.setSubSetUID("server");
		permission.setOperandType("server");
		permission.setOperation(operation);
		permission.setOwnerType(ownerType);
		permission.setOwnerID(owner);
		return permission;
	}

	@Test
	void loginResponseTravelsInAServerResponse() throws Exception {
		final EOUser user = new EOUser();
		user.setUserName("alice");
		user.setDisplayName("Alice <A & B>\n\"quoted\"");
		final EOUserAndGroupAndPermissions userData = new EOUserAndGroupAndPermissions(user, List.of(new EOGroup("Administrators")),
				List.of(permission("p1", EOPermission.OWNER_TYPE_USER, "alice", "administrate")),
				List.of(permission("p2", EOPermission.OWNER_TYPE_ROLE, "all", "read")));
		final EOServerResponse response = new EOServerResponse(new EOLoginResponse("S-1", userData,
				new EOServerInfo("SQL", "users"), new EOLicenseInfo(true, "H-7"), "loginOk"));
		final EOLong serial = new EOLong(Long.valueOf(42));
		serial.setRole(EONotificationPacket.ROLE_NOTIFICATION_PACKET_SERIAL);
		response.attachLatestNotificationPacketSerial(serial);

		final EOServerResponse read = roundTrip(response);

		assertFalse(read.isExceptionMsg());
		assertEquals(42L, read.getLatestNotificationPacketSerial().getValue());
		final EOLoginResponse login = (EOLoginResponse) read.getResponseData();
		assertEquals("loginOk", login.getLoginStatus());
		assertEquals("S-1", login.getSessionID());
		assertEquals("H-7", login.getLicenseInfo().getHandle());
		assertEquals("users", login.getServerInfo().getUserRealmRepositoryNameOrURL());
		assertEquals("Alice <A & B>\n\"quoted\"", login.getUser().getUser().getDisplayName());
		assertEquals("Administrators", login.getUser().getGroups().get(0).getGroupName());
		assertEquals(2, login.getUser().getAllPermissions().size());
		// Both permissions share operand type "server"; the assertion expects the user's own
		// permission p1 at the head of the result.
		assertEquals("p1", login.getUser().getAllPermissionsOfSubsetForOperand("server", null).get(0).getPermissionUID());
	}

	@Test
	void exceptionAnswerIsAnExceptionMessage() throws Exception {
		// A response built from an EOException must decode as an exception message with no
		// response data.
		final EOServerResponse read = roundTrip(new EOServerResponse(new EOException("no such project")));

		assertTrue(read.isExceptionMsg());
		assertEquals("no such project", read.getException().getMessage());
		assertNull(read.getResponseData());
	}

	@Test
	void notificationPacketKeepsSerialAndNotifications() throws Exception {
		final EOList<EONotification> notifications = new EOList<EONotification>();
		notifications.add(new EONotification(new Notification("permissions.changed", "server1", new EOValue("alice"))));
		notifications.add(new EONotification("project.deleted", null));

		final EONotificationPacket read = roundTrip(new EONotificationPacket(7, notifications));

		assertEquals(7, read.getNotificationPacketSerial());
		// The server ID given here ("server2") differs from the one the notification was built
		// with; only the type and parameter are asserted.
		final Notification first = read.getNotifications().get(0).convertIntoNotification("server2");
		assertEquals("permissions.changed", first.getType());
		assertEquals("alice", ((EOValue) first.getParameter()).getValue());
		assertNull(read.getNotifications().get(1).getParameter());
	}

	@Test
	void everyMessageClassIsReadBackUnderItsTag() throws Exception {
		final EOUser user = new EOUser();
		user.setUserName("bob");
		final EOList<EOValue> projects = new EOList<EOValue>("projects");
		projects.add(new EOValue("P-1"));
		final EOGenericMessage parameter = new EOGenericMessage();
		parameter.addChild(projects);
		final EOServer server = new EOServer();
		server.setServerID("s1");
		server.setServerURL("http://localhost:8080/CockpitServer/");
		server.setTimerInterval(5000);
		final EOUpdateFileInfo updateFileInfo = new EOUpdateFileInfo();
		updateFileInfo.setAvailable(EOUpdateFileInfo.ATTR_VAL_AVAILABLE_AVAILABLE);
		updateFileInfo.setContentLength(Long.valueOf(2048));

		// These objects are checked only by roundTrip's class and text comparison, not field by
		// field.
		for (EOEncodableObject object : Arrays.<EOEncodableObject>asList(
				new EOClientRequest("Dump", "DumpServer", parameter),
				new EOGroupAndUsers(new EOGroup("g"), List.of(user)),
				new EOGroupAndPermissions(new EOGroup("g"), List.of(permission("p3", EOPermission.OWNER_TYPE_GROUP, "g", "write"))),
				new EOUserAndGroups(user, List.of(new EOGroup("g"))),
				new EOVersionFileContent("dump", Map.of("frame", 3)),
				updateFileInfo, server)) {
			roundTrip(object);
		}
	}

	@Test
	void nullAttributesAreLeftOut() throws Exception {
		final EOPermission permission = permission("p4", EOPermission.OWNER_TYPE_USER, "bob", "read");

		final String xml = write(permission);

		// Neither attribute was set, so its name must not appear in the XML at all.
		assertFalse(xml.contains("operation2"));
		assertFalse(xml.contains("operandUID"));
		assertNull(((EOPermission) read(xml)).getOperation2());
	}

	@Test
	void unknownElementsAreSkippedAndBrokenXMLFails() throws Exception {
		// The decoder skips the unknown element with the Value inside it, so writing the request
		// again yields no Value element.
		final EOClientRequest request = (EOClientRequest) read("<ClientRequest group=\"g\"><Unknown><Value value=\"x\"/></Unknown></ClientRequest>");
		assertFalse(write(request).contains("Value"));

		// The root element is never closed, so decoding must fail rather than return a partial
		// request.
		assertThrows(EXDecoderException.class, () -> read("<ClientRequest group=\"g\">"));
		// A well-formed document whose root tag the factory does not know is rejected too.
		assertThrows(EXDecoderException.class, () -> read("<Unknown/>"));
	}
}
