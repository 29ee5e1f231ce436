package de.welreren.lib.svg;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**Adds the SVG image functionality to the SVG class family.
 */
public class EOSVGImage extends EOAbstractSVG 
{
	// public statics
	public static String XML_NAME = "image";

	// private statics attribute
	private static final String ATTR_TAG_X = "x";
	private static final String ATTR_TAG_Y = "y";
	private static final String ATTR_TAG_WIDTH = "width";
	private static final String ATTR_TAG_HEIGHT = "height";
	private static final String ATTR_TAG_TRANSFORM = "transform";
	/**
	 * Same xlink:href name as the link element; the xlink prefix is declared by EOSVGRoot.
	 */
	private static final String ATTR_TAG_URI = "xlink:href";
	
	private static final double xDefault = 0.0;
	private static final double yDefault = 0.0;
	private static final double widthDefault = 0.0;
	private static final double heightDefault = 0.0;
	/**
	 * An empty string means no transform. It is compared by content, so an empty value set later
	 * is also left out.
	 */
	private static final String transformationDefault = "";
	private static final String uriDefault = "";
		
	// private inst vars
	private double x = xDefault;
	private double y = yDefault;
	private double width = widthDefault;
	private double height = heightDefault;
	private String transformation = transformationDefault;
	private String uri = uriDefault;
	
	public EOSVGImage()
	{
		super(XML_NAME);
	}
	
	public EOSVGImage(String xmlName, XMLContext xmlContext)
	{
		super(xmlName, xmlContext);
		// Fails only with assertions enabled; otherwise the object is built with all defaults.
		assert(false) : "this class can not decode a xml file";
	}
	
	// only attributes differing from their defaults are written
	@Override
	protected void appendAttributesToXML(WriteContext outp) throws EXEncoderException
	{
		// Exact double comparison: 0.0 and -0.0 are both left out, and NaN is always written. A
		// width or height of 0.0 is therefore never written.
		if (x != xDefault) appendAttrToXML(outp, ATTR_TAG_X, x);
		if (y != yDefault) appendAttrToXML(outp, ATTR_TAG_Y, y);
		if (width != widthDefault) appendAttrToXML(outp, ATTR_TAG_WIDTH, width);
		if (height != heightDefault) appendAttrToXML(outp, ATTR_TAG_HEIGHT, height);
		// uri is written before transform, regardless of field order; these lines set the
		// attribute order in the output.
		if (!uri.equals(uriDefault)) appendAttrToXML(outp, ATTR_TAG_URI, uri);
		if (!transformation.equals(transformationDefault)) appendAttrToXML(outp, ATTR_TAG_TRANSFORM, transformation);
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
	
	//**********************************************************************************************************
	// public methods
	//**********************************************************************************************************
	/**Gets the height of the image.
	 * 
	 * @return height of the image.
	 */
	public double getHeight()
	{
		return height;
	}
	
	/**Sets the initial height of the image.
	 * 
	 * @param height initial height of the image.
	 */
	public void setHeight(double height)
	{
		this.height = height;
	}
	
	
	public void setTransformation(String transformation) 
	{
		// appendAttributesToXML calls equals on this field, so the value must be non-null.
		this.transformation = transformation;
	}
	
	public String getTransformation() 
	{
		return transformation;
	}
	/**Gets the uri of the image.
	 * 
	 * @return uri of the image.
	 */
	public String getUri()
	{
		return uri;
	}


	/**Sets the initial uri of the image.
	 * 
	 * @param uri initial uri of the image.
	 */
	public void setUri(String uri)
	{
		// Null is caught only with assertions enabled; an empty string clears the attribute.
		assert(uri != null);
		
		this.uri = uri;
	}
	
	/**Gets the width of the image.
	 * 
	 * @return width of the image.
	 */
	public double getWidth()
	{
		return width;
	}
	
	/**Sets the initial width of the image.
	 * 
	 * @param width initial width of the image.
	 */
	public void setWidth(double width)
	{
		// No range check; negative values are written as given.
		this.width = width;
	}
	
		
	/**Gets the x position of the upper left corner for a given image.
	 * 
	 * @return x position of upper left corner.
	 */
	public double getX()
	{
		return x;		
	}
	
	/**Sets the initial x position (i. e. the horizontal distance between the 
	 * left VIEWPORT border and the upper left corner) in the parent coordinate 
	 * system for the upper left corner of the image.
	 * 
	 * @param x the horizontal distance between the left VIEWPORT border and 
	 * the upper left corner in the parent coordinate system.
	 */
	public void setX(double x)
	{
		this.x = x;
	}
		
	/**Gets the y position of the upper left corner for a given image.
	 * 
	 * @return y position of upper left corner.
	 */
	public double getY()
	{
		return y;
	}
	
	/**This method sets the initial y position (i. e. the vertical distance between 
	 * the upper VIEWPORT border and the upper left corner).
	 * 
	 * @param y vertical distance between the upper VIEWPORT 
	 * border and the upper left corner in the parent coordinate system
	 */
	public void setY(double y)
	{
		this.y = y;
	}		
}
