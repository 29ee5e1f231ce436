package de.welreren.lib.xml.encoding;

import com.velrevia.lib.codec.EXDecoderException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML document back into encodable objects. Each element is created by the factory and
 * gets its attributes through setAttributeFromXML; once it is complete, it is handed to its parent
 * through addChildFromXML. An element whose tag the factory does not know is skipped with all it
 * contains.
 */
public class XMLDecoder {

	/**
	 * @return the object of the root element
	 */
	public static EncodableObjectBase decode(InputStream inputStream, IEncodableObjectFactory factory) throws EXDecoderException {
		final XMLContext context = new XMLContext();
		final Deque<EncodableObjectBase> open = new ArrayDeque<EncodableObjectBase>();
		final EncodableObjectBase[] root = new EncodableObjectBase[1];
		final int[] skippedDepth = new int[1];

		final DefaultHandler handler = new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
				if (skippedDepth[0] > 0) {
					skippedDepth[0]++;
					return;
				}
				final EncodableObjectBase object;
				try {
					object = factory.createEncodableObject(qName, context);
				} catch (EXDecoderException e) {
					throw new SAXException(e);
				}
				if (object == null) {
					skippedDepth[0] = 1;
					return;
				}
				for (int i = 0; i < attributes.getLength(); i++) {
					object.setAttributeFromXML(attributes.getQName(i), attributes.getValue(i));
				}
				open.push(object);
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				if (skippedDepth[0] > 0) {
					skippedDepth[0]--;
					return;
				}
				final EncodableObjectBase object = open.pop();
				if (open.isEmpty()) {
					root[0] = object;
				} else {
					open.peek().addChildFromXML(object);
				}
			}
		};

		try {
			SAXParserFactory.newInstance().newSAXParser().parse(inputStream, handler);
		} catch (SAXException e) {
			if (e.getException() instanceof EXDecoderException) {
				throw (EXDecoderException) e.getException();
			}
			throw new EXDecoderException("invalid XML: " + e.getMessage(), e);
		} catch (IOException | ParserConfigurationException e) {
			throw new EXDecoderException("could not read XML", e);
		}
		if (root[0] == null) {
			throw new EXDecoderException("the root element is not known");
		}
		return root[0];
	}
}
