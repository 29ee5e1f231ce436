/*
 * One shared instance is created eagerly and handed out by getDefault. createApplEncodableObject
 * returns null for every tag, so this factory adds no application-specific objects.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * The message factory with no application objects of its own.
 */
public class PSCPlainMessageDataFactory extends PSCAbstractMessageDataFactory {

	private static final PSCPlainMessageDataFactory DEFAULT = new PSCPlainMessageDataFactory();

	public static PSCPlainMessageDataFactory getDefault() {
		return DEFAULT;
	}

	public EncodableObjectBase createApplEncodableObject(String tag, XMLContext c) {
		return null;
	}
}
