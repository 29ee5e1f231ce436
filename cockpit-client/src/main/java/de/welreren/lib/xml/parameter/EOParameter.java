/*
 * Writes and reads only the inherited role attribute and has no value or children. It is built
 * only through its decoding constructor.
 */
package de.welreren.lib.xml.parameter;

import de.welreren.lib.xml.encoding.EOEncodableObjectWithRole;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * A single parameter, named by its role.
 */
public class EOParameter extends EOEncodableObjectWithRole {

	public static final String XML_NAME = "Parameter";

	public EOParameter(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}
}
