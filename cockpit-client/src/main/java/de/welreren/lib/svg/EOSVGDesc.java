package de.welreren.lib.svg;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * Writes an SVG "desc" element whose text is carried as content, not as attributes.
 */
public class EOSVGDesc extends EOAbstractSVG 
{
	// public statics
	public static String XML_NAME = "desc";

	// private inst vars
	private String descValue;
	
	public EOSVGDesc()
	{
		super(XML_NAME);
	}
		
	public EOSVGDesc(String xmlName, XMLContext xmlContext)
	{
		super(xmlName, xmlContext);
		// Fails only with assertions enabled.
		assert(false) : "this class can not decode a xml file";
	}
	
	@Override
	protected void appendAttributesToXML(WriteContext outp) throws EXEncoderException
	{
	}

	@Override
	protected void writeContentToXML(WriteContext outp) throws EXEncoderException
	{
		// Called on every encode because hasContent is always true; descValue stays null until
		// setDescValue is called.
		appendContentToXML(outp, descValue);
	}
	
	@Override
	protected boolean hasContent()
	{
		return true;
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
	
	/**Gets the description of an SVG document.
	 * 
	 * @return description of an SVG document as string.
	 */
	public String getDescValue()
	{
		return descValue;
	}
	
	/**Sets the string "descValue" which contains the textual description of the SVG graphic.
	 * 
	 * @param description string to describe the SVG document
	 */
	public void setDescValue(String description)
	{
		// Null is caught only with assertions enabled.
		assert(description != null);
		this.descValue = description;
	}

}
