/*
 * Collects the version-constraint children of a "versionConstraints" XML element. The decoder
 * calls createChildElement once per child element. Each child's name and attributes become a new
 * VersionConstraint, which is kept in document order and returned so the decoder sends that
 * child's own events to it. After decoding, callers iterate over the collected constraints.
 */
package com.velrevia.psc.eclipse.client.update.xmlconstraints;

import com.velrevia.lib.codec.xml.EXXMLDecodingFailed;
import com.velrevia.lib.codec.xml.IXMLElementWO;
import com.velrevia.lib.codec.xml.XMLAttribute;
import com.velrevia.lib.codec.xml.XMLElementName;
import com.velrevia.lib.codec.xml.XMLProcessingInstruction;
import com.velrevia.lib.java.collections.IList_;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collects the version constraints given as child elements.
 */
public class VersionConstraints implements IXMLElementWO, Iterable<VersionConstraint> {
	public static final String XML_ELEMENT_NAME = "versionConstraints";

	private final ArrayList<VersionConstraint> versionConstraints = new ArrayList<VersionConstraint>();

	public String getXmlElementName() {
		return XML_ELEMENT_NAME;
	}

	@Override
	public Iterator<VersionConstraint> iterator() {
		// Returns the iterator of the live list, so iterating while the decoder is still adding
		// children is not supported.
		return versionConstraints.iterator();
	}

	@Override
	public void characters(final String characters) throws EXXMLDecodingFailed {
		// No character processing
	}

	@Override
	public IXMLElementWO createChildElement(final XMLElementName elementName, final IList_<XMLAttribute> attributes) throws EXXMLDecodingFailed {
		// If the child's name is unknown or its version attribute is missing, the constructor
		// throws. The exception propagates, so a failing child is never added to the list.
		final VersionConstraint versionConstraint = new VersionConstraint(elementName.getElementName(), XMLAttribute.createAttributeMap(attributes));
		versionConstraints.add(versionConstraint);
		return versionConstraint;
	}

	@Override
	public void endElement() throws EXXMLDecodingFailed {
		// No end of element processing
	}

	@Override
	public void processingInstruction(final XMLProcessingInstruction processingInstruction) throws EXXMLDecodingFailed {
		// No processing instructions possible
	}
}
