package de.welreren.lib.svg;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**Adds the SVG path functionality to the SVG class family.
 */
public class EOSVGPath extends EOAbstractSVG 
{
	// public statics
	public static String XML_NAME = "path";

	// private statics attribute
	private static final String ATTR_TAG_D = "d";
	private static final String ATTR_TAG_STROKE = "stroke";
	private static final String ATTR_TAG_STROKE_WIDTH = "stroke-width";
	private static final String ATTR_TAG_FILLCOLOR = "fill";
	private static final String ATTR_TAG_STROKE_LINECAP = "stroke-linecap";
	private static final String ATTR_TAG_FILL_OPACITY = "fill-opacity";
	
	private static final String dValueDefault = "";
	/**
	 * Stroke defaults to "none" while fill defaults to black, so a path with only d set is drawn
	 * filled and unstroked.
	 */
	private static final String pathColorDefault = "none";
	private static final double pathWidthDefault = 1.0;
	/**
	 * Compared as text, so only the exact string "rgb(0,0,0)" is left out. "black" or "#000000" is
	 * written although it names the same color.
	 */
	private static final String fillColorDefault = "rgb(0,0,0)";
	private static final String lineCapDefault = "butt";
	private static final double fillOpacityDefault = 1.0;
	
	// private inst vars
	private String dValue = dValueDefault;
	private String pathColor = pathColorDefault;
	private double pathWidth = pathWidthDefault;
	private String fillColor = fillColorDefault;
	private String lineCap = lineCapDefault;
	private double fillOpacity = fillOpacityDefault;
	
	public EOSVGPath()
	{
		super(XML_NAME);
	}
	
	public EOSVGPath(String xmlName, XMLContext xmlContext)
	{
		super(xmlName, xmlContext);
		// Fails only with assertions enabled; otherwise the object is built with all defaults.
		assert(false) : "this class can not decode a xml file";
	}
	
	// only attributes differing from their defaults are written
	@Override
	protected void appendAttributesToXML(WriteContext outp) throws EXEncoderException
	{
		// Attributes are written in this order: d, stroke, stroke-width, fill, fill-opacity,
		// stroke-linecap. An empty d is left out.
		if (!dValue.equals(dValueDefault)) appendAttrToXML(outp, ATTR_TAG_D, dValue);
		if (!pathColor.equals(pathColorDefault)) appendAttrToXML(outp, ATTR_TAG_STROKE, pathColor);
		// Exact double comparison: 1.0 is left out, and NaN is always written.
		if (pathWidth != pathWidthDefault) appendAttrToXML(outp, ATTR_TAG_STROKE_WIDTH, pathWidth);
		if (!fillColor.equals(fillColorDefault)) appendAttrToXML(outp, ATTR_TAG_FILLCOLOR, fillColor);
		// Any value other than 1.0 is written as given, for example 0.5.
		if (fillOpacity != fillOpacityDefault) appendAttrToXML(outp, ATTR_TAG_FILL_OPACITY, fillOpacity);
		if (!lineCap.equals(lineCapDefault)) appendAttrToXML(outp, ATTR_TAG_STROKE_LINECAP, lineCap);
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
	
	/**
	 * Always false: a path never takes children.
	 */
	@Override
	protected boolean addChildFromXML(EncodableObjectBase newChild)
	{
		return false;
	}
	//**************************************************************************************************************
	// public methods
	//**************************************************************************************************************
	
	/**Returns the d value of a given path.
	 * 
	 * @return the d value as string.
	 */
	public String getDValue()
	{
		return dValue;
	}
	
	/**Sets the d value of the path in user coordinates. Setting this parameter for an EOSVGPath object is required
	 * for drawing to be presented by means of a browser. 
	 * 
	 * @param value the d value of path in user coordinates.
	 */
	public void setDValue(String value)
	{
		// Null is caught only with assertions enabled. An empty string clears d, so the element is
		// written without it.
		assert(value != null);
		this.dValue = value;
	}
		
	/**Returns the color of the path.
	 * 
	 * @return the path color
	 */
	public String getPathColor()
	{
		return pathColor;
	}
	
	/**Sets the color of the paths created via EOSVG. If not set to any value
	 * "none" is taken.
	 *  
	 * @param pathColor color of the paths created by the pen
	 */
	public void setPathColor(String pathColor)
	{
		// Null is caught only with assertions enabled; appendAttributesToXML calls equals on this
		// field.
		assert(pathColor != null);
		this.pathColor = pathColor;
	}
	
	/**Returns the path width.
	 * 
	 * @return the path width
	 */
	public double getPathWidth()
	{
		return pathWidth;
	}
	
	/**Gets the value of fill opacity of the path.
	 * 
	 * @return the fill opacity of the path
	 */
	public double getFillOpacity()
	{
		return fillOpacity;
	}
	/**Sets the stroke width of the path.
	 * If this property is not set, the default value 1 is taken.  
	 * 
	  * @param pathWidth path width value of the path
	 */
	public void setPathWidth(double pathWidth)
	{
		this.pathWidth = pathWidth;
	}
	/**Sets the fill opacity constrained between 0 and 1 for transparent and opaque respectively.
	 * If this property is not set, the default value 1 is taken.  
	 * 
	  * @param fillOpacity fill opacity of the path
	 */
	public void setFillOpacity(double fillOpacity)
	{
		this.fillOpacity = fillOpacity;
	}
	
	/**Returns the color of the fillcolor. The fill color is the color of the 
	 * interior of the path.
	 * 
	 * @return the fill color
	 */
	public String getFillColor()
	{
		return fillColor;
	}
	
	/**Sets the initial color of the interior of a path. The coordinate inside the line path 
	 * is considered to be colored. Default is black.
	 *   
	 * @param fillColor color of the interior of a certain path
	 */
	public void setFillColor(String fillColor)
	{
		// Null is caught only with assertions enabled.
		assert(fillColor != null);
		this.fillColor = fillColor;
	}
	
    /**Returns the cap attribute value of the EOSVGPath element. 
	 * 
	 * @return style of the end of the EOSVGPath element
	 */
	public String getLineCap()
	{
		return lineCap;
	}
	
	/**Sets the value of the cap attribute of the EOSVGPath element.
	 * There are three styles. 
	 * "butt": line ends exactly at its end point 
	 * "square": line ends with a square extended by half the line width 
	 * "round": line ends with a half circle at the end of the line. 
	 * If not set the default style is "butt"
	 * 
	 * @param cap style of the EOSVGPath at the end
	 */
	public void setLineCap(String cap)
	{
		// Any text is accepted; only the exact string "butt" is left out of the output.
		assert(cap != null);
		this.lineCap = cap;
	}
}
