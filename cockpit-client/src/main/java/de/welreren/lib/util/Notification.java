package de.welreren.lib.util;

/**
 * Something that happened, of a type, on the server of the given ID, with an optional parameter.
 */
public class Notification {

	private final String type;
	private final String serverID;
	private final Object parameter;

	public Notification(String type, String serverID, Object parameter) {
		this.type = type;
		this.serverID = serverID;
		this.parameter = parameter;
	}

	public String getType() {
		return type;
	}

	public Object getParameter() {
		return parameter;
	}
}
