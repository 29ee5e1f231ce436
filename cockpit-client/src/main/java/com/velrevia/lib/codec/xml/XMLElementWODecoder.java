/*
 * Runs a JDK SAX parser over the stream and turns its callbacks into calls on IXMLElementWO
 * handlers. Handler keeps a stack of open element handlers. The root handler is pushed at the
 * first start tag, and each later start tag asks the handler on top for a child handler, which is
 * then pushed. End tags pop a handler and notify it, while text and processing instructions go to
 * the handler on top. Handler exceptions travel wrapped in SAXException and are unwrapped again in
 * decode.
 */
package com.velrevia.lib.codec.xml;

import com.velrevia.lib.java.collections.IList_;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Feeds an XML stream into a tree of IXMLElementWO handlers, with rootElement handling the
 * document's root element.
 */
public class XMLElementWODecoder {
	public static void decode(final InputStream in, final IXMLElementWO rootElement) throws EXXMLDecodingFailed {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new Handler(rootElement));
		}
		catch (final SAXException e) {
			// SAX callbacks can only throw SAXException, so a handler's own failure arrives
			// wrapped; it is rethrown as itself so the caller keeps the handler's message and
			// cause.
			if (e.getException() instanceof EXXMLDecodingFailed) {
				throw (EXXMLDecodingFailed) e.getException();
			}
			throw new EXXMLDecodingFailed("XML parsing failed", e);
		}
		catch (final ParserConfigurationException | IOException e) {
			throw new EXXMLDecodingFailed("XML parsing failed", e);
		}
	}

	/**
	 * Keeps the handlers of the open elements, innermost on top.
	 */
	private static class Handler extends DefaultHandler {
		private final IXMLElementWO rootElement;
		private final ArrayDeque<IXMLElementWO> openElements = new ArrayDeque<IXMLElementWO>();

		Handler(final IXMLElementWO rootElement) {
			this.rootElement = rootElement;
		}

		@Override
		public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
			// The first start tag is the root. It is not passed to createChildElement, so its name
			// and attributes reach no handler.
			if (openElements.isEmpty()) {
				openElements.push(rootElement);
				return;
			}
			final AttributeList attributeList = new AttributeList();
			for (int i = 0; i < attributes.getLength(); i++) {
				// Attributes are keyed by their qualified name as the parser reports it.
				attributeList.add(new XMLAttribute(new XMLAttributeName(attributes.getQName(i)), new XMLAttributeValue(attributes.getValue(i))));
			}
			try {
				openElements.push(openElements.peek().createChildElement(new XMLElementName(qName), attributeList));
			}
			catch (final EXXMLDecodingFailed e) {
				throw new SAXException(e);
			}
		}

		@Override
		public void endElement(final String uri, final String localName, final String qName) throws SAXException {
			try {
				// Each end tag pops one handler before notifying it, so the root handler is ended
				// last and leaves the stack empty.
				openElements.pop().endElement();
			}
			catch (final EXXMLDecodingFailed e) {
				throw new SAXException(e);
			}
		}

		@Override
		public void characters(final char[] ch, final int start, final int length) throws SAXException {
			try {
				openElements.peek().characters(new String(ch, start, length));
			}
			catch (final EXXMLDecodingFailed e) {
				throw new SAXException(e);
			}
		}

		@Override
		public void processingInstruction(final String target, final String data) throws SAXException {
			// Processing instructions outside the root element go to the root element's handler.
			final IXMLElementWO element = openElements.isEmpty() ? rootElement : openElements.peek();
			try {
				element.processingInstruction(new XMLProcessingInstruction(target, data));
			}
			catch (final EXXMLDecodingFailed e) {
				throw new SAXException(e);
			}
		}
	}

	/**
	 * The attribute list handed to createChildElement.
	 */
	private static class AttributeList extends ArrayList<XMLAttribute> implements IList_<XMLAttribute> {
		private static final long serialVersionUID = 1L;
	}
}
