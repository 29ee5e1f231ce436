package de.welreren.lib.svg;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * Writes an SVG "a" link element. It is encode-only: it never holds children and ignores
 * attributes read from xml.
 */
public class EOSVGA extends EOAbstractSVG 
{
	// public statics
	public static String XML_NAME = "a";

	// private statics attribute
	private static final String ATTR_TAG_HREF = "xlink:href";
	private static final String ATTR_TAG_TITLE = "xlink:title";
	private static final String ATTR_TAG_SHOW = "xlink:show";
	private static final String ATTR_TAG_TARGET = "target";
	
	private static final String hrefDefault = "";
	private static final String titleDefault = "";
	/**
	 * Because only non-default values are written, setting show to "replace" produces no
	 * xlink:show attribute.
	 */
	private static final String showDefault = "replace";
	private static final String targetDefault = "";
	
	// private inst vars
	private String href = hrefDefault;
	private String title = titleDefault;
	private String show = showDefault;
	private String target = targetDefault;
	
	
	public EOSVGA()
	{
		super(XML_NAME);
	}
	
	public EOSVGA(String xmlName, XMLContext xmlContext)
	{
		super(xmlName, xmlContext);
		// Fails only with assertions enabled; otherwise the object is built with all defaults.
		assert(false) : "this class can not decode a xml file";
	}
	
	// only attributes differing from their defaults are written
	@Override
	protected void appendAttributesToXML(WriteContext outp) throws EXEncoderException
	{
		// Comparison is by string content, so a value equal to its default, such as show "replace"
		// or an empty href, leaves the attribute out. equals is called on each field, so every
		// field must be non-null here.
		// A null title, show or target makes writing throw NullPointerException; only setHref
		// asserts non-null.
		if (!href.equals(hrefDefault))	appendAttrToXML(outp, ATTR_TAG_HREF, href);
		if (!title.equals(titleDefault)) appendAttrToXML(outp, ATTR_TAG_TITLE, title);
		if (!show.equals(showDefault)) appendAttrToXML(outp, ATTR_TAG_SHOW, show);
		if (!target.equals(targetDefault)) appendAttrToXML(outp, ATTR_TAG_TARGET, target);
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
	 * Always false, so this element never writes children.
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
	
	//**********************************************************************************************************************
	// public methods
	//**********************************************************************************************************************
	
	/**Returns the value of the hyper reference.
	 * 
	 * @return the hyperreference
	 */
	public String getHref()
	{
		return href;
	}
	
	/**Returns the value of the show attribute.
	 * 
	 * @return string that determines the new document, which will be displayed 
	 * after the mouse click, i.e. "new" for a new window.
	 */
	public String getShow()
	{
		return show;
	}
	
	/**Returns the value of the target attribute.
	 * 
	 * @return string that determines the window to which 
	 * the new document is sent to be displayed.
	 */
	public String getTarget()
	{
		return target;
	}
	
	/**Returns the value of the title attribute.
	 * 
	 * @return the title attribute as string
	 */
	public String getTitle()
	{
		return title;
	}
		
	/**Sets the value of the hyperreference of the clickable object.
	 * 
	 * @param href hyperreference to a document
	 */	
	public void setHref(String href)
	{
		// Null is caught only with assertions enabled; an empty string removes the attribute from
		// the output.
		assert(href != null);
		this.href = href;
	}
	
	/**Sets the value of show attribute, which determines what to attempt as the document is displayed.
	 * 
	 * @param show string that determines the new document, which will be displayed 
	 * after the mouse click.
	 */
	public void setShow(String show)
	{
		this.show = show;
	}
		
	/**Sets the target attribute of the clickable object to the given string.
	 * Therefore the new document is placed at the window having reference name target.
	 * 
	 * @param target window reference name
	 */
	public void setTarget(String target)
	{
		this.target = target;
	}
	
	/**Sets the title attribute of the link.
	 * 
	 * @param title title attribute as string
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}	

}
