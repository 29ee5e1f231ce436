package de.welreren.psc.client;

/**
 * The licence that a client requests with its login: whether it needs one to run, and which.
 */
public class PSCClientLicenseInfo {

	private final boolean licenseRequired;
	private final String licenseName;

	public PSCClientLicenseInfo(boolean licenseRequired, String licenseName) {
		this.licenseRequired = licenseRequired;
		this.licenseName = licenseName;
	}

	public boolean isLicenseRequired() {
		return licenseRequired;
	}

	public String getLicenseName() {
		return licenseName;
	}
}
