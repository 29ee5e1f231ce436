package de.welreren.psc.shared;

import de.welreren.psc.shared.message.EOPermission;

/**
 * Hears the permissions that are added to or removed from a user's data.
 */
public interface IPermissionsChangeListener {

	void permissionAdded(EOPermission permission);

	void permissionsRemoved(EOPermission permission);
}
