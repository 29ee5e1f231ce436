/*
 * Base for SVG elements. Both constructors pass straight to EOEncodableObject: one takes only the
 * tag, the other also takes an XMLContext.
 */
package de.welreren.lib.svg;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.XMLContext;

/**Common base of the SVG elements.
 */
public abstract class EOAbstractSVG extends EOEncodableObject
{
	protected EOAbstractSVG(String xmlName)
	{
		super(xmlName);
	}

	protected EOAbstractSVG(String xmlName, XMLContext xmlContext)
	{
		super(xmlName, xmlContext);
	}
}
