/*
 * Holds an ordered list of child objects and nothing else: it writes no attributes and reports
 * every attribute read from XML as unknown. Children come either from addChild while a message is
 * built or from addChildFromXML while the decoder reads one. writeXMLBody then writes them one
 * level deeper, in the order they were added.
 */
package de.welreren.lib.xml.encoding;

import java.util.ArrayList;
import java.util.List;

/**
 * A message that is nothing but its children, in the order they were added.
 */
public class EOGenericMessage extends EOEncodableObject {

	public static final String XML_NAME = "GenericMessage";

	private final List<EncodableObjectBase> childs = new ArrayList<EncodableObjectBase>();

	public EOGenericMessage() {
		super(XML_NAME);
	}

	public EOGenericMessage(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}

	/**
	 * For messages of other tags that likewise consist of their children alone.
	 */
	protected EOGenericMessage(String tag, XMLContext xmlContext) {
		super(tag, xmlContext);
	}

	public void addChild(EncodableObjectBase child) {
		childs.add(child);
	}

	/**
	 * Returns the live list, not a copy, so changes made through it are written out too.
	 */
	public List<EncodableObjectBase> getChilds() {
		return childs;
	}

	@Override
	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
	}

	@Override
	protected boolean setAttributeFromXML(String name, String value) {
		// The decoder ignores this result, so attributes on a generic message are dropped without
		// notice.
		return false;
	}

	@Override
	protected boolean hasChildren() {
		// An empty message makes writeXMLBody write a self-closing element, because there is no
		// content either.
		return !childs.isEmpty();
	}

	@Override
	protected void writeChildrenToXML(WriteContext writeContext, int depth) throws EXEncoderException {
		for (EncodableObjectBase child : childs) {
			child.writeXMLBody(writeContext, depth);
		}
	}

	@Override
	protected boolean addChildFromXML(EncodableObjectBase newChild) {
		return childs.add(newChild);
	}
}
