/*
 * Wraps a nullable Boolean that is written as the value attribute beside the inherited role and
 * parsed back with Boolean.valueOf when decoded.
 */
package de.welreren.lib.xml.primitiveTypes;

import de.welreren.lib.xml.encoding.EOEncodableObjectWithRole;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * Carries a boolean, with a role that names it. A null value is written without the value attribute.
 */
public class EOBoolean extends EOEncodableObjectWithRole {

	public static final String XML_NAME = "frame.datatype.boolean";

	private static final String ATTR_TAG_VALUE = "value";

	/**
	 * Stays null for a decoded element that has no value attribute, because setAttributeFromXML is
	 * called only for the attributes that are present.
	 */
	private Boolean value;

	public EOBoolean(Boolean value, String role) {
		super(XML_NAME);
		this.value = value;
		setRole(role);
	}

	public EOBoolean(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}

	public Boolean getBoolean() {
		return value;
	}

	@Override
	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
		super.appendAttributesToXML(writeContext);
		appendAttrToXML(writeContext, ATTR_TAG_VALUE, value == null ? null : value.toString());
	}

	@Override
	protected boolean setAttributeFromXML(String name, String value) {
		if (name.equals(ATTR_TAG_VALUE)) {
			// Boolean.valueOf gives true only for "true", in any letter case. Any other text, such
			// as "yes" or "1", becomes false rather than failing.
			this.value = Boolean.valueOf(value);
			return true;
		}
		return super.setAttributeFromXML(name, value);
	}
}
