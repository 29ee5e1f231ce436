package de.welreren.psc.client;

/**
 * Names the client application and its version, so that the server can tell whether it serves
 * this client.
 */
public class PSCApplicationIdentifier {

	private final String applicationId;
	private final String applicationName;
	private final String clientVersion;
	private final String clientBuild;
	private final String compatibilityVersion;

	public PSCApplicationIdentifier(String applicationId, String applicationName, String clientVersion, String clientBuild, String compatibilityVersion) {
		this.applicationId = applicationId;
		this.applicationName = applicationName;
		this.clientVersion = clientVersion;
		this.clientBuild = clientBuild;
		this.compatibilityVersion = compatibilityVersion;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public String getCompatibilityVersion() {
		return compatibilityVersion;
	}
}
