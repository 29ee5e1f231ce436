package de.welreren.lib.svg;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * SVG "g" element that only encodes. It writes class and transform when they are set, and no
 * children.
 */
public class EOSVGG extends EOAbstractSVG{

	public static final String XML_NAME = "g";
	
	private static final String ATTR_CLASS = "class";
	private static final String ATTR_TRANSFORM = "transform";
	
	private String classID = null;
	private String transform = null;
	
	public EOSVGG(){
		super(XML_NAME);
	}

	public EOSVGG(String xmlName, XMLContext xmlContext) {
		super(xmlName, xmlContext);
		// Decoding is not supported, so with assertions enabled this constructor always fails.
		assert false : "this class can not decode a xml file";
	}
	
	public void setClassID(String classID){
		this.classID = classID;
	}
	public void setTransform(String transform){
		this.transform = transform;
	}
	

	protected void appendAttributesToXML(WriteContext outp) 
	throws EXEncoderException {
		// Null means the attribute is omitted. An empty string is still written as an empty
		// attribute.
		if (classID != null){
			appendAttrToXML(outp, ATTR_CLASS, classID);
		}
		if (transform != null){
			appendAttrToXML(outp, ATTR_TRANSFORM, transform);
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
}
