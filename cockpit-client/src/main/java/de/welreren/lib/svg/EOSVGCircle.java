package de.welreren.lib.svg;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**Adds the SVG circle functionality to the SVG class family.
 */
public class EOSVGCircle extends EOAbstractSVG 
{
	// public statics
	public static String XML_NAME = "circle";
	
	// private statics
	private static final String ATTR_TAG_X = "cx";
	private static final String ATTR_TAG_Y = "cy";
	private static final String ATTR_TAG_RADIUS = "r";
	private static final String ATTR_TAG_FILL = "fill";
	private static final String ATTR_TAG_STROKE = "stroke";
	private static final String ATTR_TAG_STROKE_WIDTH = "stroke-width";
	
	private static final double cxDefault = 0.0;
	private static final double cyDefault = 0.0;
	private static final double rDefault = 0.0;
	private static final String circleColorDefault = "none";
	private static final String lineCircleColorDefault = "none";
	private static final double lineWidthDefault = 1.0;
	
	// private inst vars
	private double cx = cxDefault;
	private double cy = cyDefault;
	private double r = rDefault;
	
	
	/**
	 * Fill and stroke both start as "none" and are written only once changed.
	 */
	private String circleColor = circleColorDefault;
	private String lineCircleColor = lineCircleColorDefault;
	private double lineWidth = lineWidthDefault;
	
	public EOSVGCircle()
	{
		super(XML_NAME);
	}
	
	public EOSVGCircle(String xmlName, XMLContext xmlContext)
	{
		super(xmlName, xmlContext);
		// Fails only with assertions enabled; otherwise the object is built with all defaults.
		assert(false) : "this class can not decode a xml file";
	}
	
	// only attributes differing from their defaults are written
	@Override
	protected void appendAttributesToXML(WriteContext outp) throws EXEncoderException
	{
			// Doubles are compared exactly: 0.0 and -0.0 are equal and both left out, while NaN
			// never equals itself and is always written. Setting r back to 0.0 drops the radius
			// attribute.
			if (cx != cxDefault) appendAttrToXML(outp, ATTR_TAG_X, cx);
			if (cy != cyDefault) appendAttrToXML(outp, ATTR_TAG_Y, cy);
			if (r != rDefault) appendAttrToXML(outp, ATTR_TAG_RADIUS, r);
			// Colors are compared as exact text: "none" is left out, while "None" is written.
			if (!circleColor.equals(circleColorDefault)) appendAttrToXML(outp, ATTR_TAG_FILL, circleColor);
			if (!lineCircleColor.equals(lineCircleColorDefault)) appendAttrToXML(outp, ATTR_TAG_STROKE, lineCircleColor);
			// A width of 1.0 is left out, so the output relies on the SVG initial stroke-width of
			// 1.
			if (lineWidth != lineWidthDefault) appendAttrToXML(outp, ATTR_TAG_STROKE_WIDTH, lineWidth);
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
	
	//**************************************************************************************************************
	// public methods 
	//**************************************************************************************************************
	
	/**Gets the x position of the center of the circle.
	 * 
	 * @return x position of the center.
	 */
	public double getCx()
	{
		return cx;		
	}
	
	/**Sets the x position of the center of the circle in the parent coordinate system.
	 * 
	 * @param cx the x position of the center in the parent coordinate system.
	 */
	public void setCx(double cx)
	{
		this.cx = cx;
	}
		
	/**Gets the y position of the center of the circle.
	 * 
	 * @return y position of the center.
	 */
	public double getCy()
	{
		return cy;
	}
	
	/**Sets the y position of the center of the circle in the parent coordinate system.
	 * 
	 * @param cy the y position of the center in the parent coordinate system
	 */
	public void setCy(double cy)
	{
		this.cy = cy;
	}		
	
	/**Gets the line width of the circle.
	 * 
	 * @return length unit of the lines.
	 */
	public double getLineWidth()
	{
		return lineWidth;
	}
	
	/**Sets the length unit (line width) of the arcline.
	 * 
	 * @param lineWidth line width for the arcline
	 * If this property is not set, the default value is 1.
	 */
	public void setLineWidth(double lineWidth)
	{
		// No range check: 1.0 is not written, and any other value, including 0 or negatives, is.
		this.lineWidth = lineWidth;
	}
	
	/**Returns the radius of the circle.
	 * 
	 * @return the radius.
	 */
	public double getR()
	{
		return r;
	}
	
	/**Sets the radius of the circle to given length.
	 * 
	 * @param r the radius of the circle
	 */
	public void setR(double r)
	{
		this.r = r;
	}
	
	/**Returns the fill color of the circle.
	 * 
	 * @return the fill color
	 */
	public String getCircleColor()
	{
		return circleColor;
	}
	
	/**Sets the color for the interior of the Circle. 
	 * If the color is not set, "none" is default. 
	 *  
	 * @param circleColor color for the interior of the circle
	 */
	public void setCircleColor(String circleColor)
	{
		// Null is caught only with assertions enabled; appendAttributesToXML calls equals on this
		// field.
		assert(circleColor != null);
		this.circleColor = circleColor;
	}
		
	/**Returns the color of the line.
	 * 
	 * @return the line color
	 */
	public String getLineCircleColor()
	{
		return lineCircleColor;
	}
	
	/**Sets the color of the outline of the circle. 
	 * If not set to any value, "none" is taken.
	 *  
	 * @param lineCircleColor color of the outline of the circle
	 */
	public void setLineCircleColor(String lineCircleColor)
	{
		// Same precondition as setCircleColor: non-null, checked only with assertions enabled.
		assert(lineCircleColor != null);
		this.lineCircleColor = lineCircleColor;
	}
	
}
