package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOGenericMessage;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * A request to add a user; it is read as the children it contains.
 */
public class EOAddUserRequest extends EOGenericMessage {

	public static final String XML_NAME = "AddUserRequest";

	public EOAddUserRequest(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}
}
