/*
 * Unit tests for the static permission predicates of ServerOperationsPermissionChecker, run
 * against hand-built EOPermission lists and an EOUser. Each case builds permissions that set only
 * the owner type, owner ID and operation, then asserts whether isAdminUser, isOperator or
 * isUserAdministrator accepts them; the tests share no state.
 */
package de.welreren.psc.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welreren.psc.shared.message.EOPermission;
import de.welreren.psc.shared.message.EOUser;

import java.util.List;

import org.junit.jupiter.api.Test;

class ServerOperationsPermissionCheckerTest {

	/**
	 * Leaves the permission UID, subset and operand fields unset, so these cases vary only the
	 * owner type, owner ID and operation.
	 */
	private static EOPermission permission(int ownerType, String ownerID, String operation) {
		EOPermission permission = new EOPermission();
		permission.setOwnerType(ownerType);
		permission.setOwnerID(ownerID);
		permission.setOperation(operation);
		return permission;
	}

	@Test
	void administratorIsTheUserAdministratorTheGroupAdministratorsOrWhoMayAdministrateTheSystem() {
		assertTrue(ServerOperationsPermissionChecker.isAdminUser(List.of(permission(EOPermission.OWNER_TYPE_USER, "Administrator", "Read Projects"))));
		assertTrue(ServerOperationsPermissionChecker.isAdminUser(List.of(permission(EOPermission.OWNER_TYPE_GROUP, "Administrators", "Read Projects"))));
		// The Administrate System operation is enough even for an ordinary user such as carol,
		// whatever the other permissions in the list are.
		assertTrue(ServerOperationsPermissionChecker.isAdminUser(List.of(permission(EOPermission.OWNER_TYPE_ROLE, "Everyone", "Read Projects"),
				permission(EOPermission.OWNER_TYPE_USER, "carol", "Administrate System"))));
		// a group named like the user, or a user named like the group, is not enough
		assertFalse(ServerOperationsPermissionChecker.isAdminUser(List.of(permission(EOPermission.OWNER_TYPE_GROUP, "Administrator", "Read Projects"),
				permission(EOPermission.OWNER_TYPE_USER, "Administrators", "Read Projects"))));
		// Admin rights do not count as operator rights: the Administrators group with Administrate
		// System is rejected by isOperator, while a plain user holding Operate System passes.
		assertFalse(ServerOperationsPermissionChecker.isOperator(List.of(permission(EOPermission.OWNER_TYPE_GROUP, "Administrators", "Administrate System"))));
		assertTrue(ServerOperationsPermissionChecker.isOperator(List.of(permission(EOPermission.OWNER_TYPE_USER, "otto", "Operate System"))));
	}

	@Test
	void userAdministratorIsTheUserAdministrator() {
		EOUser user = new EOUser();
		user.setUserName("Administrator");
		assertTrue(ServerOperationsPermissionChecker.isUserAdministrator(user));
		// The name comparison is case-sensitive, so the lowercase spelling is rejected.
		user.setUserName("administrator");
		assertFalse(ServerOperationsPermissionChecker.isUserAdministrator(user));
	}
}
