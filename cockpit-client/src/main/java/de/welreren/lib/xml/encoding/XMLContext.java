package de.welreren.lib.xml.encoding;

/**
 * Handed to the XML constructors of the encodable objects while a document is decoded.
 */
public class XMLContext {
}
