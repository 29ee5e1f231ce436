/*
 * Wraps a nullable Integer that is written as the value attribute beside the inherited role and
 * parsed back with Integer.valueOf when decoded.
 */
package de.welreren.lib.xml.primitiveTypes;

import de.welreren.lib.xml.encoding.EOEncodableObjectWithRole;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * Carries an integer, with a role that names it. A null value is written without the value attribute.
 */
public class EOInteger extends EOEncodableObjectWithRole {

	public static final String XML_NAME = "frame.datatype.integer";

	private static final String ATTR_TAG_VALUE = "value";

	/**
	 * Stays null for a decoded element that has no value attribute, because setAttributeFromXML is
	 * called only for the attributes that are present.
	 */
	private Integer value;

	public EOInteger(Integer value, String role) {
		super(XML_NAME);
		this.value = value;
		setRole(role);
	}

	public EOInteger(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}

	public Integer getInteger() {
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
			// Integer.valueOf throws NumberFormatException for text such as "1.5" or a number
			// beyond the int range, for example "2147483648". The exception is not caught here.
			this.value = Integer.valueOf(value);
			return true;
		}
		return super.setAttributeFromXML(name, value);
	}
}
