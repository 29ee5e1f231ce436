package de.welreren.lib.xml.encoding;

import com.velrevia.lib.codec.EXDecoderException;

/**
 * Creates the object for an element while a document is decoded. Null means the factory does not
 * know the tag.
 */
public interface IEncodableObjectFactory {

	EncodableObjectBase createEncodableObject(String tag, XMLContext context) throws EXDecoderException;
}
