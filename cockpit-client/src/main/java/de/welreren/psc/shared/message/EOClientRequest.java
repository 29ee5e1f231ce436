/*
 * Sends one client request to the server as an XML element whose group and subID attributes name
 * the operation, with an optional parameter object nested as its single child. The three-argument
 * constructor builds a request for writing. The XMLContext constructor leaves every field empty,
 * and decoding then fills them one attribute and one child at a time through setAttributeFromXML
 * and addChildFromXML.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * A request of the client: the group and sub ID name the server operation, and the optional
 * parameter is written as the only child element.
 */
public class EOClientRequest extends EOEncodableObject {

	public static final String XML_NAME = "ClientRequest";

	private static final String ATTR_TAG_GROUP = "group";
	private static final String ATTR_TAG_SUB_ID = "subID";

	private String group;
	private String subID;
	private EncodableObjectBase parameter;

	public EOClientRequest(String group, String subID, EncodableObjectBase parameter) {
		super(XML_NAME);
		this.group = group;
		this.subID = subID;
		this.parameter = parameter;
	}

	public EOClientRequest(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}

	public String getGroup() {
		return group;
	}

	public String getSubID() {
		return subID;
	}

	public EncodableObjectBase getParameter() {
		return parameter;
	}

	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
		appendAttrToXML(writeContext, ATTR_TAG_GROUP, group);
		appendAttrToXML(writeContext, ATTR_TAG_SUB_ID, subID);
	}

	/**
	 * Returns true only for group and subID, so any other attribute name is reported back as not
	 * recognised.
	 */
	protected boolean setAttributeFromXML(String name, String value) {
		if (name.equals(ATTR_TAG_GROUP)) {
			group = value;
		} else if (name.equals(ATTR_TAG_SUB_ID)) {
			subID = value;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * A request without a parameter is an element with no children.
	 */
	protected boolean hasChildren() {
		return parameter != null;
	}

	/**
	 * Dereferences parameter, so this is only valid when hasChildren has answered true, that is,
	 * when a parameter is set.
	 */
	protected void writeChildrenToXML(WriteContext writeContext, int depth) throws EXEncoderException {
		parameter.writeXMLBody(writeContext, depth);
	}

	/**
	 * Every decoded child is accepted and overwrites parameter, so with several children only the
	 * last one is kept.
	 */
	protected boolean addChildFromXML(EncodableObjectBase newChild) {
		parameter = newChild;
		return true;
	}
}
