package com.velrevia.lib.codec.xml;

import com.velrevia.lib.java.collections.IList_;

/**
 * Receives the content of one XML element while it is decoded.
 */
public interface IXMLElementWO {
	void characters(String characters) throws EXXMLDecodingFailed;

	IXMLElementWO createChildElement(XMLElementName elementName, IList_<XMLAttribute> attributes) throws EXXMLDecodingFailed;

	void endElement() throws EXXMLDecodingFailed;

	void processingInstruction(XMLProcessingInstruction processingInstruction) throws EXXMLDecodingFailed;
}
