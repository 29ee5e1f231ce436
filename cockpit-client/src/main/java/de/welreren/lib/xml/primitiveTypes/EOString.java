/*
 * Wraps a nullable String that is written as the value attribute beside the inherited role and
 * read back unchanged when decoded.
 */
package de.welreren.lib.xml.primitiveTypes;

import de.welreren.lib.xml.encoding.EOEncodableObjectWithRole;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * Carries a string, with a role that names it. A null value is written without the value attribute.
 */
public class EOString extends EOEncodableObjectWithRole {

	public static final String XML_NAME = "frame.datatype.string";

	private static final String ATTR_TAG_VALUE = "value";

	private String value;

	public EOString(String value, String role) {
		super(XML_NAME);
		this.value = value;
		setRole(role);
	}

	public EOString(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}

	public String getString() {
		return value;
	}

	@Override
	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
		super.appendAttributesToXML(writeContext);
		// Escaping is left to appendAttrToXML, which writes a line break as &#10;, so a value such
		// as "a\nb" keeps its line break when read back.
		appendAttrToXML(writeContext, ATTR_TAG_VALUE, value);
	}

	@Override
	protected boolean setAttributeFromXML(String name, String value) {
		if (name.equals(ATTR_TAG_VALUE)) {
			// No parsing takes place. The text is stored as the parser delivered it, with
			// character references already resolved.
			this.value = value;
			return true;
		}
		return super.setAttributeFromXML(name, value);
	}
}
