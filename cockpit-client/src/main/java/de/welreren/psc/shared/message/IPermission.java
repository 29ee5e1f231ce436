package de.welreren.psc.shared.message;

/**
 * A right granted to a permission owner.
 */
public interface IPermission {
}
