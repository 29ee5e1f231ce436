package de.welreren.lib.svg;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * Writes an SVG "line" element. It is encode-only: it never has children and ignores attributes
 * read from xml.
 */
public class EOSVGLine extends EOAbstractSVG 
{
	// public statics
	public static String XML_NAME = "line";

	// private statics attribute
	private static final String ATTR_TAG_X1 = "x1";
	private static final String ATTR_TAG_X2 = "x2";
	private static final String ATTR_TAG_Y1 = "y1";
	private static final String ATTR_TAG_Y2 = "y2";
	private static final String ATTR_TAG_STROKE = "stroke";
	private static final String ATTR_TAG_STROKE_WIDTH = "stroke-width";
	private static final String ATTR_TAG_STROKE_LINECAP = "stroke-linecap";
	
	/**
	 * All four end points start at 0.0, which is also the value that is never written.
	 */
	private static final double x1Default = 0.0;
	private static final double x2Default = 0.0;
	private static final double y1Default = 0.0;
	private static final double y2Default = 0.0;
	private static final String lineColorDefault = "none";
	private static final double lineWidthDefault = 1.0;
	private static final String lineCapDefault = "butt";
	
	// private inst vars
	private double x1 = x1Default;
	private double x2 = x2Default;
	private double y1 = y1Default;
	private double y2 = y2Default;
	private String lineColor = lineColorDefault;
	private double lineWidth = lineWidthDefault;
	private String lineCap = lineCapDefault;
		
	public EOSVGLine()
	{
		super(XML_NAME);
	}
    
	public EOSVGLine(String xmlName, XMLContext xmlContext)
	{
		super(xmlName, xmlContext);
		// Fails only with assertions enabled; otherwise the object is built with all defaults.
		assert(false) : "this class can not decode a xml file";
	}
	
	/**
	 * Always false: a line never takes children.
	 */
	@Override
	protected boolean addChildFromXML(EncodableObjectBase newChild)
	{
		return false;
	}
	
	// only attributes differing from their defaults are written
	@Override
	protected void appendAttributesToXML(WriteContext outp) throws EXEncoderException
	{
		// Written in the order x1, y1, x2, y2, not in declaration order. Each coordinate is
		// compared exactly, so 0.0 (or -0.0) is left out. A line from (0,0) to (0,0) has no
		// coordinate attributes at all.
		if (x1 != x1Default) appendAttrToXML(outp, ATTR_TAG_X1, x1);
		if (y1 != y1Default) appendAttrToXML(outp, ATTR_TAG_Y1, y1);
		if (x2 != x2Default) appendAttrToXML(outp, ATTR_TAG_X2, x2);
		if (y2 != y2Default) appendAttrToXML(outp, ATTR_TAG_Y2, y2);
		// Color and cap are compared as exact text: "butt" is left out, while "Butt" is written.
		if (!lineColor.equals(lineColorDefault)) appendAttrToXML(outp, ATTR_TAG_STROKE, lineColor);
		// 1.0 is left out, matching the SVG initial stroke-width.
		if (lineWidth != lineWidthDefault) appendAttrToXML(outp, ATTR_TAG_STROKE_WIDTH, lineWidth);
		if (!lineCap.equals(lineCapDefault)) appendAttrToXML(outp, ATTR_TAG_STROKE_LINECAP, lineCap);
	}
	
	@Override
	protected boolean hasChildren()
	{
		return false;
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
	
	@Override
	protected void writeChildrenToXML(WriteContext outp, int level) throws EXEncoderException
	{
	}
	
	//**************************************************************************************************************
	// public methods
	//**************************************************************************************************************
			
	/**Gets the horizontal x1 starting point coordinate of the line.
	 * 
	 * @return the x1 coordinate 
	 */
	public double getX1()
	{
		return x1;
	}

	/**Sets the initial horizontal x1 starting point coordinate of the line.
	 * 
	 * @param x1 the x1 coordinate
	 */

	public void setX1(double x1)
	{
		this.x1 = x1;
	}

	/**Gets the horizontal x2 ending point coordinate of the line.
	 * 
	 * @return the x2 coordinate 
	 */
	public double getX2()
	{
		return x2;
	}
		
	/**Sets the initial horizontal x2 ending point coordinate of the line.
	 * 
	 * @param x2 the x coordinate
	 */
 
	public void setX2(double x2)
	{
		this.x2 = x2;
	}

	/**Gets the vertical y1 starting point coordinate of the line.
	 * 
	 * @return the y1 coordinate
	 */

	public double getY1()
	{
		return y1;
	}		
		
	/**Sets the initial vertical y1 starting point coordinate of the line.
	 * 
	 * @param y1 the y coordinate
	 */
	
	public void setY1(double y1)
	{
		this.y1 = y1;
	}
		
	/**Gets the vertical y2 ending point coordinate of the line.
	 * 
	 * @return the y2 coordinate
	 */
		
	public double getY2()
	{
		return y2;
	}
			
	/**Sets the initial vertical y2 ending point coordinate of the line.
	 * 
	 * @param y2 the y coordinate
	 */
		
	public void setY2(double y2)
	{
		this.y2 = y2;
	}
		
   	/**Returns the color of the line.
	 *
	 * @return the line color
	 */
	public String getLineColor()
	{
		return lineColor;
	}

	/**Sets the initial color of the line of the LineElement. 
	 * Default is "none".
	 *  
	 * @param lineColor the line color
	 */
	public void setLineColor(String lineColor)
	{
		// Null is caught only with assertions enabled; appendAttributesToXML calls equals on this
		// field.
		assert(lineColor != null);
		
		this.lineColor = lineColor;
	}
		
	/**Gets the line width of the line.
	 *
	 * @return the length unit of the line.
	 */
	public double getLineWidth()
	{
		return lineWidth;
	}
	
	/**Sets the initial length unit (line width) of the LineElement. 
	 * If not set to any value length unit, then it is taken 1.0.
	 *  
	 * @param lineWidth the line width
	 */
	public void setLineWidth(double lineWidth)
	{
		// No range check; 0 and negative widths are written as given.
		this.lineWidth = lineWidth;
	}
	
    /**Returns the cap attribute value of the EOSVGLine element. 
	 * 
	 * @return style of the end of the EOSVGLine element
	 */
	public String getLineCap()
	{
		return lineCap;
	}
	
	/**Sets the value of the cap attribute of the EOSVGLine element.
	 * There are three styles. 
	 * "butt": line ends exactly at its end point 
	 * "square": line ends with a square extended by half the line width 
	 * "round": line ends with a half circle at the end of the line. 
	 * If not set the default style is "butt"
	 * 
	 * @param linecap style of the EOSVGLine at the end
	 */
	public void setLineCap(String linecap)
	{
		// Any text is accepted; only the exact string "butt" is left out of the output.
		assert(linecap != null);
		
		this.lineCap = linecap;
	}


}
