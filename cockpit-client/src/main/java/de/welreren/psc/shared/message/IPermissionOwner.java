package de.welreren.psc.shared.message;

/**
 * Whoever permissions can be granted to.
 */
public interface IPermissionOwner {

	String getPermissionOwnerID();

	int getPermissionOwnerType();

	String getPermissionOwnerName();
}
