package de.welreren.lib.xml.encoding;

import java.io.IOException;
import java.io.Writer;

/**
 * Base of every object that is written as one XML element: attributes, optional text content and
 * child elements. Decoding creates the object through a factory and hands it the attributes and
 * the decoded children one by one.
 */
public abstract class EncodableObjectBase {

	/**
	 * Where an element is written to. With format set, every element starts on a line of its own,
	 * indented by one tab a level.
	 */
	public static class WriteContext {
		private final Writer writer;
		private final boolean format;

		public WriteContext(Writer writer, boolean format) {
			this.writer = writer;
			this.format = format;
		}

		void write(String text) throws EXEncoderException {
			try {
				writer.write(text);
			} catch (IOException e) {
				throw new EXEncoderException("could not write XML", e);
			}
		}
	}

	private final String tag;

	protected EncodableObjectBase(String tag) {
		this.tag = tag;
	}

	protected EncodableObjectBase(String tag, XMLContext xmlContext) {
		this(tag);
	}

	public String getTag() {
		return tag;
	}

	protected abstract void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException;

	/**
	 * @return false if the attribute is not known to this object
	 */
	protected abstract boolean setAttributeFromXML(String name, String value);

	protected abstract boolean hasChildren();

	protected abstract void writeChildrenToXML(WriteContext writeContext, int depth) throws EXEncoderException;

	/**
	 * @return false if the child is not taken
	 */
	protected abstract boolean addChildFromXML(EncodableObjectBase newChild);

	protected boolean hasContent() {
		return false;
	}

	protected void writeContentToXML(WriteContext writeContext) throws EXEncoderException {
	}

	/**
	 * A null value leaves the attribute out.
	 */
	protected void appendAttrToXML(WriteContext writeContext, String name, String value) throws EXEncoderException {
		if (value != null) {
			writeContext.write(" " + name + "=\"" + escape(value) + "\"");
		}
	}

	protected void appendAttrToXML(WriteContext writeContext, String name, int value) throws EXEncoderException {
		appendAttrToXML(writeContext, name, Integer.toString(value));
	}

	protected void appendAttrToXML(WriteContext writeContext, String name, long value) throws EXEncoderException {
		appendAttrToXML(writeContext, name, Long.toString(value));
	}

	protected void appendAttrToXML(WriteContext writeContext, String name, float value) throws EXEncoderException {
		appendAttrToXML(writeContext, name, Float.toString(value));
	}

	protected void appendAttrToXML(WriteContext writeContext, String name, double value) throws EXEncoderException {
		appendAttrToXML(writeContext, name, Double.toString(value));
	}

	protected void appendAttrToXML(WriteContext writeContext, String name, boolean value) throws EXEncoderException {
		appendAttrToXML(writeContext, name, Boolean.toString(value));
	}

	/**
	 * A null text writes nothing.
	 */
	protected void appendContentToXML(WriteContext writeContext, String content) throws EXEncoderException {
		if (content != null) {
			writeContext.write(escape(content));
		}
	}

	protected int toInt(String value) {
		return Integer.parseInt(value);
	}

	protected boolean toBoolean(String value) {
		return Boolean.parseBoolean(value);
	}

	/**
	 * Writes this element with its attributes, content and children; the children are written one
	 * level deeper.
	 */
	public void writeXMLBody(WriteContext writeContext, int depth) throws EXEncoderException {
		final String indent = writeContext.format ? "\t".repeat(depth) : "";
		final String lineEnd = writeContext.format ? "\n" : "";
		writeContext.write(indent + "<" + tag);
		appendAttributesToXML(writeContext);
		if (!hasContent() && !hasChildren()) {
			writeContext.write("/>" + lineEnd);
			return;
		}
		writeContext.write(">");
		if (hasContent()) {
			writeContentToXML(writeContext);
		}
		if (hasChildren()) {
			writeContext.write(lineEnd);
			writeChildrenToXML(writeContext, depth + 1);
			writeContext.write(indent);
		}
		writeContext.write("</" + tag + ">" + lineEnd);
	}

	/**
	 * Line breaks and tabs are written as character references, so that they survive the
	 * normalisation of attribute values when read back.
	 */
	private static String escape(String text) {
		final StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\n': sb.append("&#10;"); break;
				case '\r': sb.append("&#13;"); break;
				case '\t': sb.append("&#9;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
