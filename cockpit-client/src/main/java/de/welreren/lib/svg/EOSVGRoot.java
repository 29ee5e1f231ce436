package de.welreren.lib.svg;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * Writes the outer "svg" element with size, view box, namespace declarations and version. It holds
 * no children itself.
 */
public class EOSVGRoot extends EOAbstractSVG
{
	// public statics
	public static String XML_NAME = "svg";

	private static final String ATTR_TAG_WIDTH = "width";
	private static final String ATTR_TAG_HEIGHT = "height";
	private static final String ATTR_TAG_VIEWBOX = "viewBox";
	private static final String ATTR_TAG_XMLNS = "xmlns";
	private static final String ATTR_TAG_XMLNS_XLINK = "xmlns:xlink";
	private static final String ATTR_TAG_XMLNS_EV = "xmlns:ev";
	private static final String ATTR_TAG_VERSION = "version";

	private static final String widthDefault = "100%";
	private static final String heightDefault = "100%";
	/**
	 * Must stay in the text form Java gives for four zero doubles, or an all-zero view box will be
	 * written.
	 */
	private static final String viewBoxDefault = "0.0 0.0 0.0 0.0";
	
	// private inst vars
	private String width = widthDefault;
	private String height = heightDefault;
	/**
	 * Unset view box values are 0.0, the Java field default.
	 */
	private double viewBoxX1;
	private double viewBoxY1;
	private double viewBoxX2;
	private double viewBoxY2;
	private static final String xmlns = "http://www.w3.org/2000/svg";
	private static final String xmlnsXLink = "http://www.w3.org/1999/xlink";
	private static final String xmlnsEv = "http://www.w3.org/2001/xml-events";
	private static final String version = "1.1";
	
	public EOSVGRoot()
	{
		super(XML_NAME);
	}
	
	public EOSVGRoot(String xmlName, XMLContext xmlContext)
	{
		super(xmlName, xmlContext);
		// Fails only with assertions enabled; otherwise the object is built with all defaults.
		assert(false) : "this class can not decode a xml file";
	}
	
	// size and view box only when differing from their defaults; namespaces and version always
	@Override
	protected void appendAttributesToXML(WriteContext outp) throws EXEncoderException
	{
			if (!width.equals(widthDefault)) appendAttrToXML(outp, ATTR_TAG_WIDTH, width);
			if (!height.equals(heightDefault)) appendAttrToXML(outp, ATTR_TAG_HEIGHT, height);
			
			// Built by concatenating the four doubles in the order X1, Y1, X2, Y2. For example, X2
			// = 800 and Y2 = 600 give "0.0 0.0 800.0 600.0". All four at 0.0 give exactly
			// viewBoxDefault, so the attribute is left out. A -0.0 prints as "-0.0" and is
			// written.
			String valueViewBox = viewBoxX1 + " " + viewBoxY1 + " " + viewBoxX2 + " " + viewBoxY2;
			if (!valueViewBox.equals(viewBoxDefault)) 
			{ 
				appendAttrToXML(outp, ATTR_TAG_VIEWBOX, valueViewBox);
			} 
			// Namespaces and version are written on every encode with no default check. The xlink
			// prefix used by EOSVGA and EOSVGImage relies on this declaration.
			appendAttrToXML(outp, ATTR_TAG_XMLNS, xmlns);
			appendAttrToXML(outp, ATTR_TAG_XMLNS_XLINK, xmlnsXLink);
			appendAttrToXML(outp, ATTR_TAG_XMLNS_EV, xmlnsEv);
			appendAttrToXML(outp, ATTR_TAG_VERSION, version);
	}
	
	/**Reading from xml is not supported, so no attribute is set.
	 * @param elmName the name of the attribute
	 * @param elmValue the value of the attribute
	 *
	 * @return always false
	 */
	@Override
	protected boolean setAttributeFromXML(String elmName, String elmValue)
	{	return false;
	}

	/**
	 * Always false, so the root is written without child elements.
	 */
	@Override
	protected boolean hasChildren()
	{
		return false;
	}
	
	@Override
	protected void writeChildrenToXML(WriteContext outp, int level) throws EXEncoderException
	{
	}
	
	@Override
	protected boolean addChildFromXML(EncodableObjectBase newChild)
	{
		return false;
	}
	
	/**Gets the height parameter of an EOSVG object.
	 * @return the height of an EOSVG object.
	 */
	public String getHeight()
	{
		return height;
	}
	
	/**Sets an initial height parameter of an EOSVG object.
	 * If not set, "100%" is taken.
	 * 
	 * @param height value of the height of the EOSVG object.
	 */
	public void setHeight(String height)
	{
		// Null is caught only with assertions enabled; appendAttributesToXML calls equals on this
		// field.
		assert(height != null);
		this.height = height;
	}
	
	/**Gets the first x value of the view box of an EOSVG object.
	 * @return the first x value of the view box.
	 */
	public double getViewBoxX1()
	{
		return viewBoxX1;
	}
	
	/**Sets the first x value of the view box of an EOSVG object.
	 * 
	 * @param viewBoxX1 the first x value of the view box.
	 */
	public void setViewBoxX1(double viewBoxX1)
	{
		this.viewBoxX1 = viewBoxX1;
	}
	/**Gets the second x value of the view box of an EOSVG object.
	 * @return the second x value of the view box.
	 */
	public double getViewBoxX2()
	{
		return viewBoxX2;
	}
	
	/**Sets the second x value of the view box of an EOSVG object.
	 * 
	 * @param viewBoxX2 the second x value of the view box.
	 */
	public void setViewBoxX2(double viewBoxX2)
	{
		this.viewBoxX2 = viewBoxX2;
	}
	
	/**Gets the first y value of the view box of an EOSVG object.
	 * @return the first y value of the view box.
	 */
	public double getViewBoxY1()
	{
		return viewBoxY1;
	}
	
	/**Sets the first y value of the view box of an EOSVG object.
	 * 
	 * @param viewBoxY1 the first y value of the view box.
	 */
	public void setViewBoxY1(double viewBoxY1)
	{
		this.viewBoxY1 = viewBoxY1;
	}
	/**Gets the second y value of the view box of an EOSVG object.
	 * @return the second y value of the view box.
	 */
	public double getViewBoxY2()
	{
		return viewBoxY2;
	}
	
	/**Sets the second y value of the view box of an EOSVG object.
	 * 
	 * @param viewBoxY2 the second y value of the view box.
	 */
	public void setViewBoxY2(double viewBoxY2)
	{
		this.viewBoxY2 = viewBoxY2;
	}
	
	/**Gets the width parameter of an EOSVG object.
	 * @return the width of an EOSVG object.
	 */
	public String getWidth()
	{
		return width;
	}
	
	/**Sets an initial width parameter of an EOSVG object.
	 * If not set, "100%" is taken.
	 * 
	 * @param width value of the width of the EOSVG object.
	 */
	public void setWidth(String width)
	{
		assert(width != null);
		this.width = width;
	}
}
