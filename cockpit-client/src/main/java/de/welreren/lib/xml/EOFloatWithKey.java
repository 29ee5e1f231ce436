/*
 * Holds a Float under a role key so it can be written to XML and read back. On write, the base
 * class attributes go first and then the float under the value attribute. On read, any attribute
 * the base class does not accept is matched against that name and parsed.
 */
package de.welreren.lib.xml;

import de.welreren.lib.xml.encoding.EOEncodableObjectWithRole;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

public class EOFloatWithKey extends EOEncodableObjectWithRole {

	public static final String XML_NAME = "com.velrevia.cockpit.frame.client.project.localsettings.EOFloatWithKey";

	private static final String XML_ATTR_VALUE = "floatValue";

	private Float floatObject;

	protected EOFloatWithKey(final String key, final Float floatObject) {
		super(XML_NAME);

		setRole(key);

		this.floatObject = floatObject;
	}

	protected EOFloatWithKey(final XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}

	@Override
	protected void appendAttributesToXML(final EncodableObjectBase.WriteContext writeContext)
			throws EXEncoderException {
		super.appendAttributesToXML(writeContext);
		super.appendAttrToXML(writeContext, XML_ATTR_VALUE, this.floatObject
				.floatValue());
	}

	@Override
	protected boolean setAttributeFromXML(final String name, final String value) {
		if (!super.setAttributeFromXML(name, value)) {
			if (name.equals(XML_ATTR_VALUE)) {
				// Float.valueOf turns "1.5" into 1.5f and throws NumberFormatException for text
				// such as "abc".
				this.floatObject = Float.valueOf(value);
				return true;
			}
			else
				return false;
		}
		return true;
	}

	public Float getFloat() {
		return this.floatObject;
	}
}
