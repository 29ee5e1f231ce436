package de.welreren.lib.svg;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**Adds the SVG group functionality to the SVG class family.
 */
public class EOSVGG extends EOAbstractSVG 
{
	public static final String XML_NAME = "g";
	
	private static final String ATTR_CLASS = "class";
	private static final String ATTR_TRANSFORM = "transform";
		
	/**
	 * Null means unset. Unlike the other elements, an empty string is still written as an empty
	 * attribute.
	 */
	private String classID = null;
	private String transform = null;
	
	public EOSVGG()
	{
		super(XML_NAME);
	}
	
	public EOSVGG(String xmlName, XMLContext xmlContext)
	{
		super(xmlName, xmlContext);
		// Fails only with assertions enabled; the group then has no class or transform.
		assert(false) : "this class can not decode a xml file";
	}
	
	public void setClassID(String classID)
	{
		// Passing null removes the attribute from the output.
		this.classID = classID;
	}

	public void setTransform(String transform)
	{
		this.transform = transform;
	}

	// only attributes that have been set are written
	@Override
	protected void appendAttributesToXML(WriteContext outp) throws EXEncoderException
	{
			if (classID != null) 
			{
				appendAttrToXML(outp, ATTR_CLASS, classID);
			}
			if (transform != null) 
			{
				appendAttrToXML(outp, ATTR_TRANSFORM, transform);
			}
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
	 * Always false, so a group written by this class is always empty.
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
	
}
