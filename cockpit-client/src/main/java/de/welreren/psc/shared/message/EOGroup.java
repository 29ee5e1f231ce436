/*
 * Names a user group as an XML element with a single groupName attribute and no children. The
 * String constructor builds it for writing, and the XMLContext constructor leaves the name null
 * until decoding sets it.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * A user group, known by its name; group permissions name it as their owner ID.
 */
public class EOGroup extends EOEncodableObject {

	public static final String XML_NAME = "Group";

	private static final String ATTR_TAG_GROUP_NAME = "groupName";

	private String groupName;

	public EOGroup(String groupName) {
		super(XML_NAME);
		this.groupName = groupName;
	}

	public EOGroup(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}

	public String getGroupName() {
		return groupName;
	}

	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
		appendAttrToXML(writeContext, ATTR_TAG_GROUP_NAME, groupName);
	}

	/**
	 * Only groupName is recognised, and every other attribute answers false.
	 */
	protected boolean setAttributeFromXML(String name, String value) {
		if (name.equals(ATTR_TAG_GROUP_NAME)) {
			groupName = value;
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
	 * Any child is refused, so a Group element has to be empty.
	 */
	protected boolean addChildFromXML(EncodableObjectBase newChild) {
		return false;
	}
}
