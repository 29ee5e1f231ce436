package de.welreren.psc.client;

import de.welreren.psc.shared.message.EOPermission;
import de.welreren.psc.shared.message.EOUser;

import java.util.Collection;

/**
 * Decides from a user's permissions who may run server operations such as a dump. An administrator
 * is the user 'Administrator', a member of the group 'Administrators' or holds the 'Administrate
 * System' permission; the permissions of a user include those of the user's groups, so membership
 * shows as a permission owned by that group.
 */
public class ServerOperationsPermissionChecker {

	public static final String GROUP_NAME_ADMINS = "Administrators";
	public static final String OPERATION_ADMINISTRATE_SYSTEM = "Administrate System";
	public static final String OPERATION_OPERATE_SYSTEM = "Operate System";

	public static boolean isAdminUser(Collection<EOPermission> permissions) {
		for (EOPermission permission : permissions) {
			if ((permission.isOwnerTypeUser() && EOUser.USER_NAME_ADMIN.equals(permission.getOwnerID()))
					|| (permission.isOwnerTypeGroup() && GROUP_NAME_ADMINS.equals(permission.getOwnerID()))
					|| OPERATION_ADMINISTRATE_SYSTEM.equals(permission.getOperation())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isOperator(Collection<EOPermission> permissions) {
		for (EOPermission permission : permissions) {
			if (OPERATION_OPERATE_SYSTEM.equals(permission.getOperation())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isUserAdministrator(EOUser user) {
		return EOUser.USER_NAME_ADMIN.equals(user.getUserName());
	}
}
