/*
 * Maps each basic tag to a constructor that takes the decode context, so the decoder can build
 * lists, values, generic messages and the four primitive types from their element names. One
 * shared instance is built when the class loads and is returned by getDefault. The constructor is
 * private, so no other instance can be made.
 */
package de.welreren.lib.xml.encoding;

import de.welreren.lib.xml.primitiveTypes.EOBoolean;
import de.welreren.lib.xml.primitiveTypes.EOInteger;
import de.welreren.lib.xml.primitiveTypes.EOLong;
import de.welreren.lib.xml.primitiveTypes.EOString;

/**
 * Creates the basic objects that every message may contain: lists, values, generic messages and
 * the primitive types.
 */
public class MessageDataFactoryForBasicEOs extends AbstractEncodableObjectFactory {

	private static final MessageDataFactoryForBasicEOs DEFAULT = new MessageDataFactoryForBasicEOs();

	public static MessageDataFactoryForBasicEOs getDefault() {
		return DEFAULT;
	}

	private MessageDataFactoryForBasicEOs() {
		// Lists are built as EOList<Object>, because the entry type is not known while decoding.
		addConstructor(EOList.XML_NAME, c -> new EOList<Object>(c));
		addConstructor(EOValue.XML_NAME, c -> new EOValue(c));
		addConstructor(EOGenericMessage.XML_NAME, c -> new EOGenericMessage(c));
		addConstructor(EOString.XML_NAME, c -> new EOString(c));
		addConstructor(EOInteger.XML_NAME, c -> new EOInteger(c));
		addConstructor(EOLong.XML_NAME, c -> new EOLong(c));
		addConstructor(EOBoolean.XML_NAME, c -> new EOBoolean(c));
	}
}
