/*
 * Holds a client parameter root that the base class's XML framework encodes and decodes under the
 * element name ClientParameter. The two directory values travel as attributes. Nested encodable
 * objects are collected in a list and written back as child bodies.
 */
package de.welreren.psc.client;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;
import de.welreren.lib.xml.parameter.EOParameterSetRoot;

import java.util.ArrayList;

public class EOClientParameter extends EOParameterSetRoot {

	/**
	 * Raw list of decoded children; each entry is cast to EncodableObjectBase when written.
	 */
	private final ArrayList children = new ArrayList();
	@Deprecated
	private String rootDir;
	@Deprecated
	private String tempDir;

	public static String XML_NAME = "ClientParameter";

	// xml tags
	private static final String ATTR_TAG_TEMP_DIR = "tempDir";
	private static final String ATTR_TAG_ROOT_DIR = "rootDir";

	public EOClientParameter(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}

	public EOClientParameter() {
		super(XML_NAME);
	}

	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
		appendAttrToXML(writeContext, ATTR_TAG_ROOT_DIR, rootDir);
		appendAttrToXML(writeContext, ATTR_TAG_TEMP_DIR, tempDir);
	}

	/**
	 * Returns false for any name other than the two directory attributes; a known name overwrites
	 * any earlier value.
	 */
	protected boolean setAttributeFromXML(String name, String value) {
		boolean knownAttribute = true;

		if(name.equals(ATTR_TAG_ROOT_DIR)){
			rootDir = value;
		} else
			if(name.equals(ATTR_TAG_TEMP_DIR)){
				tempDir = value;
			} else
				knownAttribute = false;

		return knownAttribute;
	}

	protected boolean hasChildren() {
		if(children.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Null entries are skipped, and each child is written at the depth passed in.
	 */
	protected void writeChildrenToXML(WriteContext writeContext, int depth) throws EXEncoderException {
		for(int i = 0; i < children.size(); i++) {
			EncodableObjectBase child = (EncodableObjectBase)children.get(i);
			if(child != null)
				child.writeXMLBody(writeContext, depth);
		}
	}

	/**
	 * Duplicates, as judged by equals, are dropped, yet true is returned in every case.
	 */
	protected boolean addChildFromXML(EncodableObjectBase newChild) {
		if(!children.contains(newChild))
			children.add(newChild);

		return true;
	}

	/**
	 * Only the children are cleared; rootDir and tempDir keep their values.
	 */
	public void reset() {
		children.clear();
	}
}
