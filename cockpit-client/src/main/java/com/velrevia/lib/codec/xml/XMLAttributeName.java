package com.velrevia.lib.codec.xml;

/**
 * The name of an XML attribute; equal names are equal keys.
 */
public class XMLAttributeName {
	private final String attributeName;

	public XMLAttributeName(final String attributeName) {
		this.attributeName = attributeName;
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof XMLAttributeName && attributeName.equals(((XMLAttributeName) obj).attributeName);
	}

	@Override
	public int hashCode() {
		return attributeName.hashCode();
	}
}
