/*
 * Decodes a memento XML file into an EOVelreviaMemento tree. Its own constructor table covers the
 * memento and float-with-key tags, and any other tag falls back to the default factory for basic
 * encodable objects.
 */
package de.welreren.lib.xml;

import com.velrevia.lib.codec.EXDecoderException;
import com.velrevia.lib.memento.IVelreviaMemento.ISaveListener;

import de.welreren.lib.xml.encoding.AbstractEncodableObjectFactory;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.MessageDataFactoryForBasicEOs;
import de.welreren.lib.xml.encoding.XMLContext;
import de.welreren.lib.xml.encoding.XMLDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a memento file that EOVelreviaMemento.writeFile wrote. Every memento read gets the given
 * save listener.
 */
public class VelreviaMementoFactory extends AbstractEncodableObjectFactory {

	public VelreviaMementoFactory(final ISaveListener saveListener) {
		// The lambda captures the listener, so every memento node decoded through this factory
		// shares it.
		addConstructor(EOVelreviaMemento.XML_NAME, c -> new EOVelreviaMemento(c, saveListener));
		addConstructor(EOFloatWithKey.XML_NAME, c -> new EOFloatWithKey(c));
	}

	@Override
	public EncodableObjectBase createEncodableObject(String tag, XMLContext c) {
		final EncodableObjectBase result = super.createEncodableObject(tag, c);
		// A tag missing from this table gets null from the parent lookup and is then passed to the
		// basic factory.
		return result != null ? result : MessageDataFactoryForBasicEOs.getDefault().createEncodableObject(tag, c);
	}

	public static EOVelreviaMemento readFile(final File file, final ISaveListener saveListener) throws EXDecoderException {
		try (InputStream in = new FileInputStream(file)) {
			// The cast throws ClassCastException if the decoded root is not a memento.
			return (EOVelreviaMemento) XMLDecoder.decode(in, new VelreviaMementoFactory(saveListener));
		} catch (IOException e) {
			throw new EXDecoderException("could not read memento file " + file, e);
		}
	}
}
