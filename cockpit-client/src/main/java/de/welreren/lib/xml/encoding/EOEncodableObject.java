package de.welreren.lib.xml.encoding;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * An encodable object that can be written as a whole UTF-8 XML document.
 */
public abstract class EOEncodableObject extends EncodableObjectBase {

	protected EOEncodableObject(String tag) {
		super(tag);
	}

	protected EOEncodableObject(String tag, XMLContext xmlContext) {
		super(tag, xmlContext);
	}

	/**
	 * Writes the declaration and this object as the root element. The stream is flushed, not
	 * closed.
	 */
	public void writeToXMLStream(OutputStream outputStream, boolean format) throws EXEncoderException {
		final Writer writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
		final WriteContext writeContext = new WriteContext(writer, format);
		writeContext.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + (format ? "\n" : ""));
		writeXMLBody(writeContext, 0);
		try {
			writer.flush();
		} catch (IOException e) {
			throw new EXEncoderException("could not write XML", e);
		}
	}
}
