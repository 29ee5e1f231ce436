/*
 * Wraps the name string of an XML element; toString returns that string unchanged.
 */
package com.velrevia.lib.codec.xml;

/**
 * The name of an XML element.
 */
public class XMLElementName {
	private final String elementName;

	public XMLElementName(final String elementName) {
		this.elementName = elementName;
	}

	public String getElementName() {
		return elementName;
	}

	@Override
	public String toString() {
		return elementName;
	}
}
