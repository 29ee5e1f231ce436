/*
 * Pairs an attribute name with its value, and turns a decoded attribute list into a lookup by
 * name.
 */
package com.velrevia.lib.codec.xml;

import com.velrevia.lib.java.collections.IList_;
import com.velrevia.lib.java.maps.IMap_;

import java.util.HashMap;

/**
 * One attribute of an XML element: a name and its value.
 */
public class XMLAttribute {
	private final XMLAttributeName attributeName;
	private final XMLAttributeValue attributeValue;

	public XMLAttribute(final XMLAttributeName attributeName, final XMLAttributeValue attributeValue) {
		this.attributeName = attributeName;
		this.attributeValue = attributeValue;
	}

	public XMLAttributeName getAttributeName() {
		return attributeName;
	}

	public XMLAttributeValue getAttributeValue() {
		return attributeValue;
	}

	public static IMap_<XMLAttributeName, XMLAttribute> createAttributeMap(final IList_<XMLAttribute> attributes) {
		final HashMap<XMLAttributeName, XMLAttribute> attributeMap = new HashMap<XMLAttributeName, XMLAttribute>();
		for (final XMLAttribute attribute : attributes) {
			attributeMap.put(attribute.getAttributeName(), attribute);
		}
		// The lookup is the HashMap's get used as getByKey, so an absent name gives null. When a
		// name repeats in the list, the last attribute wins because put overwrites the earlier
		// one.
		return attributeMap::get;
	}
}
