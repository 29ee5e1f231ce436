/*
 * Encodes server information as an XML element named "ServerInfo" with three attributes and no
 * child elements. On encoding, appendAttributesToXML writes all three fields as text. On decoding,
 * the XMLContext constructor creates an empty object and setAttributeFromXML fills it one
 * attribute at a time. Only the two-argument constructor and the XML attribute can set the
 * repository name or URL.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

public class EOServerInfo extends EOEncodableObject
{
	// XML node type name
	public static final String XML_NAME = "ServerInfo";

	// XML attribute names
	private static final String ATTR_TAG_READ_ONLY_SERVER = "isReadOnlyCluster";
	private static final String ATTR_TAG_USER_REALM_REPOSITORY_TYPE = "userRealmRepositoryType";
	private static final String ATTR_TAG_USER_REALM_REPOSITORY_NAMEORURL = "userRealmRepositoryNameOrURL";

	// XML attributes
	/**
	 * A read-only server (cluster) is one server connected to a read-only repository.
	 * 
	 * @deprecated
	 */
	@Deprecated
	protected boolean isReadOnlyCluster = false;

	/**
	 * Set by the two-argument constructor, by the matching XML attribute, or by
	 * setUserRealmRepositoryType. It has no default value.
	 */
	protected String userRealmRepositoryType;

	/**
	 * Name of SQL database and URI of LDAP server
	 */
	protected String userRealmRepositoryNameOrURL;
	
	/**
	 * The deprecated read-only flag is not a parameter here, so it keeps its default of false.
	 */
	public EOServerInfo(String userRealmRepositoryType, String userRealmRepositoryNameOrURL)
	{
		super(XML_NAME);
		this.userRealmRepositoryType = userRealmRepositoryType;
		this.userRealmRepositoryNameOrURL = userRealmRepositoryNameOrURL;
	}

	public EOServerInfo(XMLContext xmlContext)
	{
		super(XML_NAME, xmlContext);
	}

	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException
	{
		// The deprecated flag is still written on every encode, as the text "true" or "false".
		appendAttrToXML(writeContext, ATTR_TAG_READ_ONLY_SERVER, Boolean.toString(this.isReadOnlyCluster));
		appendAttrToXML(writeContext, ATTR_TAG_USER_REALM_REPOSITORY_TYPE, this.userRealmRepositoryType);
		appendAttrToXML(writeContext, ATTR_TAG_USER_REALM_REPOSITORY_NAMEORURL, this.userRealmRepositoryNameOrURL);
	}

	protected boolean setAttributeFromXML(String name, String value)
	{
		if (name.equals(ATTR_TAG_READ_ONLY_SERVER))
		{
			// Boolean.parseBoolean gives true only for "true" in any letter case. "TRUE" gives
			// true, while "yes", "1" or null give false.
			this.isReadOnlyCluster = Boolean.parseBoolean(value);
		}
		else if (name.equals(ATTR_TAG_USER_REALM_REPOSITORY_TYPE))
		{
			this.userRealmRepositoryType = value;
		}
		else if (name.equals(ATTR_TAG_USER_REALM_REPOSITORY_NAMEORURL))
		{
			this.userRealmRepositoryNameOrURL = value;
		}
		else
		{
			// An unrecognised name changes no field and returns false.
			return false;
		}
		return true;
	}

	protected boolean hasChildren()
	{
		return false;
	}

	protected void writeChildrenToXML(WriteContext writeContext, int hierarchyLevel) throws EXEncoderException
	{
		// no children
	}

	protected boolean addChildFromXML(EncodableObjectBase newChild)
	{
		return false;
	}

	/*
	 * accessors
	 */

	public String getUserRealmRepositoryType()
	{
		return this.userRealmRepositoryType;
	}

	public String getUserRealmRepositoryNameOrURL()
	{
		return this.userRealmRepositoryNameOrURL;
	}

	public void setUserRealmRepositoryType(String value)
	{
		this.userRealmRepositoryType = value;
	}	
}
