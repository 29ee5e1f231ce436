package de.welreren.lib.svg;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * SVG "a" element that only encodes. Each attribute is written only when it differs from its
 * default, and no children are ever written.
 */
public class EOSVGA extends EOAbstractSVG{


	public static String XML_NAME = "a";
	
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
	
	
	private String href = hrefDefault;
	private String title = titleDefault;
	private String show = showDefault;
	private String target = targetDefault;
	
	public EOSVGA(){
		super(XML_NAME);
	}
	
	public EOSVGA(String xmlName, XMLContext xmlContext) {
		super(xmlName, xmlContext);
		// Decoding is not supported, so with assertions enabled this constructor always fails.
		assert false : "this class can not decode a xml file";
	}
	protected void appendAttributesToXML(WriteContext outp) 
	throws EXEncoderException {
		
		// The fields are compared with equals, so a null title, show or target makes writing throw
		// NullPointerException. Only setHref asserts non-null.
		if (!href.equals(hrefDefault)){
			appendAttrToXML(outp, ATTR_TAG_HREF, href);
		}

		if (!title.equals(titleDefault)){
			appendAttrToXML(outp, ATTR_TAG_TITLE, title);
		}

		if (!show.equals(showDefault)){
			appendAttrToXML(outp, ATTR_TAG_SHOW, show);
		}

		if (!target.equals(targetDefault)){
			appendAttrToXML(outp, ATTR_TAG_TARGET, target);
		}
	}
	
	protected boolean setAttributeFromXML(String name, String value) {
		return false;
	}
	
	protected boolean hasChildren() {
		return false;
	}
	
	protected void writeChildrenToXML(EncodableObjectBase.WriteContext outp, int depth)
	throws EXEncoderException {
	}

	/* (non-Javadoc)
	 * @see de.welreren.lib.xml.encoding.EncodableObjectBase#addChildFromXML(de.welreren.lib.xml.encoding.EncodableObjectBase)
	 */
	protected boolean addChildFromXML(EncodableObjectBase newChild) {
		return false;
	}
	
	
	public String getHref(){
		return this.href;
	}

	public void setHref(String href){
		assert href!=null;
		this.href=href;
	}
	
	public String getShow(){
		return this.show;
	}

	public void setShow(String show){
		this.show=show;
	}

	public String getTarget(){
		return this.target;
	}

	public void setTarget(String target){
		this.target=target;
	}
	
	public String getTitle(){
		return this.title;
	}

	public void setTitle(String title){
		this.title=title;
	}
	
}
