/*
 * Carries the answer to a login as a LoginResponse element. Its three attributes are the session
 * ID, the login status text and the segment exchange protocol session ID. User data, server info
 * and license info form its children. Writing emits the attributes and then those children in that
 * order, each only when set. Reading maps attributes by name and children by tag,
 * "UserWithPermissions", "ServerInfo" or LicenseInfo, into the matching fields.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

public class EOLoginResponse extends EOEncodableObject
{

	public static final String XML_NAME						= "LoginResponse";
	private static final String ATTR_TAG_SESSION_ID			= "sessionID";
	private static final String ATTR_TAG_LOGIN_STATUS		= "loginStatus";
	private static final String ATTR_TAG_SEGMENT_EXCHANGE_SESSION_ID   = "segmentExchangeProtocolSessionID";


	private String sessionID;
	
	/**
	 * Starts as the empty string rather than null, so an instance read from XML without a
	 * loginStatus attribute still returns a non-null status.
	 */
	private String loginStatus = "";
	
	private String segmentExchangeProtocolSessionID;

	private EOServerInfo serverInfo;

	private EOUserAndGroupAndPermissions userData;
	private EOLicenseInfo licenseInfo;



	/**
	 * The segment exchange protocol session ID is not a constructor argument; it stays null unless
	 * setSegmentExchangeProtocolSessionID is called afterwards.
	 */
	public EOLoginResponse(String sessionID, EOUserAndGroupAndPermissions userData,
			EOServerInfo serverInfo, EOLicenseInfo licenseInfo, String loginStatus)
	{
		super(XML_NAME);
		this.sessionID = sessionID;
		this.serverInfo = serverInfo;
		this.userData = userData;
		this.licenseInfo = licenseInfo;
		this.loginStatus = loginStatus;
	}
	
	public EOLoginResponse(XMLContext xmlContext)
	{
		// Every field except loginStatus stays null here until setAttributeFromXML and
		// addChildFromXML fill it from the parsed element.
		super(XML_NAME, xmlContext);
	}



	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#appendAttributesToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext)
	 */
	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException
	{
		// Attributes are written in the order session ID, login status, segment exchange session
		// ID.
		this.appendAttrToXML(writeContext, ATTR_TAG_SESSION_ID, this.sessionID);
		this.appendAttrToXML(writeContext, ATTR_TAG_LOGIN_STATUS, this.loginStatus);
		this.appendAttrToXML(writeContext, ATTR_TAG_SEGMENT_EXCHANGE_SESSION_ID, this.segmentExchangeProtocolSessionID);
	}
	
	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#setAttributeFromXML(java.lang.String, java.lang.String)
	 */
	protected boolean setAttributeFromXML(String attribute, String value)
	{
		// Each recognised name overwrites its field with the raw string; unknown names return
		// false so the caller knows the attribute was not handled.
		if(attribute.equals(ATTR_TAG_SESSION_ID))
			this.sessionID = value;
		else if(attribute.equals(ATTR_TAG_LOGIN_STATUS))
		    this.loginStatus = value;
		else if(attribute.equals(ATTR_TAG_SEGMENT_EXCHANGE_SESSION_ID))
		    this.segmentExchangeProtocolSessionID = value;
		else
		    return false;
		
		return true;
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#hasChildren()
	 */
	protected boolean hasChildren()
	{
		// Children are written if any of the three child objects is set; only when all three are
		// null does the element have no body.
		if((this.userData == null) && (this.serverInfo == null) && (this.licenseInfo == null))
			return false;
		return true;
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#writeChildrenToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext, int)
	 */
	protected void writeChildrenToXML(WriteContext writeContext, int indent) throws EXEncoderException
	{
		// Written order is user data, server info, license info; each part is skipped when null,
		// so a partial response still encodes.
		if(this.userData != null)
			this.userData.writeXMLBody(writeContext, indent);
		if(this.serverInfo != null)
			this.serverInfo.writeXMLBody(writeContext, indent);
		if(this.licenseInfo != null)
			this.licenseInfo.writeXMLBody(writeContext, indent);
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#addChildFromXML(de.welreren.lib.xml.encoding.EncodableObjectBase)
	 */
	protected boolean addChildFromXML(EncodableObjectBase newChild)
	{
		// The child is chosen by its tag; the same tag arriving twice keeps only the later object,
		// and an unknown tag returns false.
		if(newChild.getTag().equals(
				"UserWithPermissions"))
			this.userData = (EOUserAndGroupAndPermissions) newChild;
		else if(newChild.getTag().equals("ServerInfo"))
			this.serverInfo = (EOServerInfo) newChild;
		else if(newChild.getTag().equals(EOLicenseInfo.XML_NAME))
			this.licenseInfo = (EOLicenseInfo) newChild;
		else
			return false;
		
		return true;
	}



	public String getSessionID()
	{
		return sessionID;
	}
	
	public EOUserAndGroupAndPermissions getUser()
	{
		return userData;
	}

	public EOLicenseInfo getLicenseInfo()
	{
		return licenseInfo;
	}

	public String getLoginStatus()
	{
	    return loginStatus;
	}
	
	public EOServerInfo getServerInfo()
	{
		return serverInfo;
	}

	public void setSessionID(String sessionID)
	{
		this.sessionID = sessionID;
	}

	public void setUserData(EOUserAndGroupAndPermissions userData)
	{
		this.userData = userData;
	}

	public void setLicenseInfo(EOLicenseInfo licenseInfo)
	{
		this.licenseInfo = licenseInfo;
	}

	public void setLoginStatus(String loginStatus)
	{
	    this.loginStatus = loginStatus;
	}

	public void setServerInfo(EOServerInfo serverInfo)
	{
		this.serverInfo = serverInfo;
	}

    /**
     * @return Returns the segmentExchangeProtocolSessionID.
     */
    public String getSegmentExchangeProtocolSessionID()
    {
        return segmentExchangeProtocolSessionID;
    }

    /**
     * @param segmentExchangeProtocolSessionID The segmentExchangeProtocolSessionID to set.
     */
    public void setSegmentExchangeProtocolSessionID(String segmentExchangeProtocolSessionID)
    {
        this.segmentExchangeProtocolSessionID = segmentExchangeProtocolSessionID;
    }

}
