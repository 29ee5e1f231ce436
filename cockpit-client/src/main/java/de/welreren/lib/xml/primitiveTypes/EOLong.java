/*
 * Wraps a nullable Long that is written as the value attribute beside the inherited role and
 * parsed back with Long.valueOf when decoded.
 */
package de.welreren.lib.xml.primitiveTypes;

import de.welreren.lib.xml.encoding.EOEncodableObjectWithRole;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * Carries a long, with a role that names it. A null value is written without the value attribute.
 */
public class EOLong extends EOEncodableObjectWithRole {

	public static final String XML_NAME = "frame.datatype.long";

	private static final String ATTR_TAG_VALUE = "value";

	private Long value;

	/**
	 * Unlike the other primitive types, this constructor takes no role, so setRole must be called
	 * before writing for a role to appear.
	 */
	public EOLong(Long value) {
		super(XML_NAME);
		this.value = value;
	}

	public EOLong(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}

	public Long getValue() {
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
			// Long.valueOf throws NumberFormatException for non-integer text or for a number
			// beyond the long range, for example "9223372036854775808". The exception is not
			// caught here.
			this.value = Long.valueOf(value);
			return true;
		}
		return super.setAttributeFromXML(name, value);
	}
}
