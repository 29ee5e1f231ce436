package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOGenericMessage;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * A configurable component of the server; it is read as the children it contains.
 */
public class EOConfigurableComponent extends EOGenericMessage {

	public static final String XML_NAME = "ConfigurableComponent";

	public EOConfigurableComponent(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}
}
