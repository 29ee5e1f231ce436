/*
 * Wraps a notification of a given type and an optional encodable parameter as a Notification
 * element, with the type as attribute and the parameter as its single child. It can be built from
 * a Notification, from type and parameter, or from parsed XML. convertIntoNotification turns it
 * back into a Notification, adding the server ID passed by the caller.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.util.Notification;
import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

public class EONotification extends EOEncodableObject
{
	
	public static final String XML_NAME = "Notification";
	private static final String ATTR_TAG_TYPE = "type";



	private String type;
	/**
	 * Optional; while null the element is written without children.
	 */
	private EncodableObjectBase parameter = null;



	public EONotification(XMLContext xmlContext)
	{
		super(XML_NAME, xmlContext);
	}
	
	/**
	 * Uebernimmt den Parameter nur, wenn er kodierbar ist.
	 */
	public EONotification(Notification note)
	{
		super(XML_NAME);
		this.type = note.getType();
		// A parameter that is not an EncodableObjectBase is dropped here and the field stays null,
		// so it is missing from the XML and from any Notification rebuilt by
		// convertIntoNotification.
		if((note.getParameter()) instanceof EncodableObjectBase)
			this.parameter = (EncodableObjectBase) note.getParameter();
	}

	public EONotification(String type, EncodableObjectBase parameter)
	{
		super(XML_NAME);
		this.type = type;
		this.parameter = parameter;
	}



	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#appendAttributesToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext)
	 */
	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException
	{
		this.appendAttrToXML(writeContext, ATTR_TAG_TYPE, this.type);
	}
	
	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#setAttributeFromXML(java.lang.String, java.lang.String)
	 */
	protected boolean setAttributeFromXML(String attribute, String value)
	{
		// Only the type attribute is recognised; any other name returns false.
		if(attribute.equals(ATTR_TAG_TYPE))
		{
			this.type = value;
		}
		else
		{
			return false;
		}
		
		return true;
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#hasChildren()
	 */
	protected boolean hasChildren()
	{
		if(this.parameter != null)
			return true;
		return false;
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#writeChildrenToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext, int)
	 */
	protected void writeChildrenToXML(WriteContext writeContext, int indent) throws EXEncoderException
	{
		if(this.parameter != null)
			this.parameter.writeXMLBody(writeContext, indent);
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#addChildFromXML(de.welreren.lib.xml.encoding.EncodableObjectBase)
	 */
	protected boolean addChildFromXML(EncodableObjectBase newChild)
	{
		// The first child read becomes the parameter whatever its tag; every later child returns
		// false, so at most one parameter is kept.
		if(this.parameter == null)
		{
			this.parameter = newChild;
		}
		else
		{
			return false;
		}
		
		return true;
	}



	public Notification convertIntoNotification(String serverID)
	{
		// The server ID is not part of the encoded element, so the caller has to supply it each
		// time the notification is rebuilt.
		return new Notification(this.type, serverID, this.parameter);
	}

	/**
	 * @return der Typ
	 */
	public String getType()
	{
		return type;
	}
	
	/**
	 * @return der Parameter
	 */
	public EncodableObjectBase getParameter()
	{
		return parameter;
	}
	
	/**
	 * @param type der Typ
	 */
	public void setType(String type)
	{
		this.type = type;
	}
	
	/**
	 * @param parameter der Parameter
	 */
	public void setParameter(EncodableObjectBase parameter)
	{
		this.parameter = parameter;
	}

}
