package de.welreren.lib.svg;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;

/**
 * Converts a geometry object into SVG elements and writes them.
 */
public abstract class SVGAbstractConverter {

	public abstract void writeToXML(EncodableObjectBase.WriteContext writeContext, int indention)
	throws EXEncoderException;
}
