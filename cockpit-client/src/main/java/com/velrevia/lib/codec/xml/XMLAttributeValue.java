package com.velrevia.lib.codec.xml;

/**
 * The value of an XML attribute as it appeared in the document.
 */
public class XMLAttributeValue {
	private final String rawStringValue;

	public XMLAttributeValue(final String rawStringValue) {
		this.rawStringValue = rawStringValue;
	}

	public String getRawStringValue() {
		return rawStringValue;
	}
}
