/*
 * Describes whether a license is available and which handle goes with it, encoded as the two
 * attributes licenseAvailable and handle of a LicenseInfo element. It has no children, so writing
 * and reading it involve only the attribute methods. Instances built without values start as
 * unavailable with a null handle, and attributes read later overwrite those defaults.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

public class EOLicenseInfo extends EOEncodableObject
{
	
	public static final String XML_NAME = "LicenseInfo";
	private static final String ATTR_TAG_LICENSE_AVAILABLE	= "licenseAvailable";
	private static final String ATTR_TAG_HANDLE				= "handle";



	private boolean licenseAvailable;
	private String handle;



	public EOLicenseInfo()
	{
		super(XML_NAME);
		// Defaults mean "no license, no handle" until a setter or an attribute from XML says
		// otherwise.
		this.licenseAvailable = false;
		this.handle = null;
	}
	
	public EOLicenseInfo(boolean licenseAvailable, String handle)
	{
		super(XML_NAME);
		this.licenseAvailable = licenseAvailable;
		this.handle = handle;
	}

	public EOLicenseInfo(XMLContext xmlContext)
	{
		super(XML_NAME, xmlContext);
		this.licenseAvailable = false;
		this.handle = null;
	}



	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#appendAttributesToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext)
	 */
	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException
	{
		// licenseAvailable is written before handle; the boolean goes through an appendAttrToXML
		// overload distinct from the String one used for handle.
		this.appendAttrToXML(writeContext, ATTR_TAG_LICENSE_AVAILABLE, this.licenseAvailable);
		this.appendAttrToXML(writeContext, ATTR_TAG_HANDLE, this.handle);
	}
	
	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#setAttributeFromXML(java.lang.String, java.lang.String)
	 */
	protected boolean setAttributeFromXML(String attribute, String value)
	{
		// The licenseAvailable text is turned into a boolean by toBoolean, and handle is stored
		// exactly as read; any other attribute name returns false so it is reported as not
		// handled.
		if(attribute.equals(ATTR_TAG_LICENSE_AVAILABLE))
		{
			this.licenseAvailable = this.toBoolean(value);
		}
		else if(attribute.equals(ATTR_TAG_HANDLE))
		{
			this.handle = value;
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
		// Always false, so children are never written and any child met while reading is refused
		// by addChildFromXML.
		return false;
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#writeChildrenToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext, int)
	 */
	protected void writeChildrenToXML(WriteContext writeContext, int indent) throws EXEncoderException
	{
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#addChildFromXML(de.welreren.lib.xml.encoding.EncodableObjectBase)
	 */
	protected boolean addChildFromXML(EncodableObjectBase newChild)
	{
		return false;
	}



	public boolean isLicenseAvailable()
	{
		return licenseAvailable;
	}
	
	public String getHandle()
	{
		return handle;
	}

	public void setLicenseAvailable(boolean licenseAvailable)
	{
		this.licenseAvailable = licenseAvailable;
	}

	public void setHandle(String handle)
	{
		this.handle = handle;
	}

}
