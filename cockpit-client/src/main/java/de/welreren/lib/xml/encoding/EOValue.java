/*
 * Holds one string, written as the value attribute after the inherited role attribute, and reads
 * both back from XML.
 */
package de.welreren.lib.xml.encoding;

/**
 * A single string value, such as a transfer ID or a project UID.
 */
public class EOValue extends EOEncodableObjectWithRole {

	public static final String XML_NAME = "Value";

	private static final String ATTR_TAG_VALUE = "value";

	private String value;

	public EOValue(String value) {
		super(XML_NAME);
		this.value = value;
	}

	public EOValue(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}

	public String getValue() {
		return value;
	}

	@Override
	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
		// The role comes first, so the element is written as <Value role="..." value="..."/>. A
		// null role or a null value leaves that attribute out.
		super.appendAttributesToXML(writeContext);
		appendAttrToXML(writeContext, ATTR_TAG_VALUE, value);
	}

	@Override
	protected boolean setAttributeFromXML(String name, String value) {
		if (name.equals(ATTR_TAG_VALUE)) {
			this.value = value;
			return true;
		}
		// Any other name falls through to the role handling, which reports names other than role
		// as unknown.
		return super.setAttributeFromXML(name, value);
	}
}
