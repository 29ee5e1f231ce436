/*
 * Carries a server-side error as an XML element with one message attribute and no children. The
 * String constructor builds it for writing. The XMLContext constructor starts with a null message,
 * which decoding fills through setAttributeFromXML.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * The error that a server response carries instead of data; the message says what went wrong.
 */
public class EOException extends EOEncodableObject {

	public static final String XML_NAME = "Exception";

	private static final String ATTR_TAG_MESSAGE = "message";

	private String message;

	public EOException(String message) {
		super(XML_NAME);
		this.message = message;
	}

	public EOException(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}

	public String getMessage() {
		return message;
	}

	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
		appendAttrToXML(writeContext, ATTR_TAG_MESSAGE, message);
	}

	/**
	 * Only the message attribute is taken, and any other name answers false.
	 */
	protected boolean setAttributeFromXML(String name, String value) {
		if (name.equals(ATTR_TAG_MESSAGE)) {
			message = value;
			return true;
		}
		return false;
	}

	protected boolean hasChildren() {
		return false;
	}

	protected void writeChildrenToXML(WriteContext writeContext, int depth) throws EXEncoderException {
	}

	/**
	 * Every child element is refused, because the element holds nothing but its message.
	 */
	protected boolean addChildFromXML(EncodableObjectBase newChild) {
		return false;
	}
}
