package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOGenericMessage;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * A field of a configurable component; it is read as the children it contains.
 */
public class EOConfigField extends EOGenericMessage {

	public static final String XML_NAME = "Field";

	public EOConfigField(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}
}
