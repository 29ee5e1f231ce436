package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;
import de.welreren.lib.xml.parameter.EOParameterSet;

/**
 * This class represents a server descriptor.
 */
public class EOServer extends EOParameterSet {

	/**
	 * The name of the xml tag to be used.
	 */
	static public String XML_NAME = "Server";
	
	/**
	 * The attribute containing the server id.
	 */
	private static final String ATTR_TAG_SERVER_ID   = "serverID";
	/**
	 * The attribute containing the server's name.
	 */
	private static final String ATTR_TAG_SERVER_NAME = "serverName";
	/**
	 * The attribute containing the server's URL.
	 */
	private static final String ATTR_TAG_SERVER_URL  = "serverURL";
	/**
	 * Marks a server as local
	 */
	private static final String ATTR_TAG_IS_LOCAL	= "isLocal";
	/**
	 * The attribute containing the default user for the server.
	 */
	private static final String ATTR_TAG_DEFAULT_USER = "defaultUser";
	/**
	 * The attribute containing the default password for the server.
	 */
	private static final String ATTR_TAG_DEFAULT_PWD = "defaultPwd";
	/**
	 * The attribute containing the timer interval in ms.
	 */
	private static final String ATTR_TAG_TMER_INTERVAL = "timerInterval";
	
	private String serverID;
	private String serverName;
	private String serverURL;
	private String defaultUser;
	private String defaultPwd;
	/**
	 * Timer interval in milliseconds. The value 60000 means one minute until XML or
	 * setTimerInterval changes it.
	 */
	private int timerInterval = 60000;
	private boolean isLocal = false;
	/**
	 * Constructor for a new server descriptor from XML.
	 */
	public EOServer(XMLContext xmlContext) {
		super(XML_NAME);
	
	}
	
	/**
	 * Constructor for a new server descriptor.
	 */
	public EOServer() {
		super(XML_NAME);
	}	

	
	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
		appendAttrToXML(writeContext, ATTR_TAG_SERVER_ID, serverID);
		appendAttrToXML(writeContext, ATTR_TAG_SERVER_NAME, serverName);
		appendAttrToXML(writeContext, ATTR_TAG_SERVER_URL, serverURL);
		appendAttrToXML(writeContext, ATTR_TAG_IS_LOCAL, Boolean.toString(this.isLocal));
		appendAttrToXML(writeContext, ATTR_TAG_DEFAULT_USER, this.defaultUser);
		appendAttrToXML(writeContext, ATTR_TAG_DEFAULT_PWD, this.defaultPwd);
		// The timer interval is always written, including the 60000 default.
		appendAttrToXML(writeContext, ATTR_TAG_TMER_INTERVAL, this.timerInterval);
	}

	protected boolean setAttributeFromXML(String name, String value) {
		boolean knownAttribute = true;
		
		if (name.equals(ATTR_TAG_SERVER_ID)) {
			this.serverID = value;
		} else if (name.equals(ATTR_TAG_SERVER_NAME)) {
			this.serverName = value;
		} else if (name.equals(ATTR_TAG_SERVER_URL)) {
			this.serverURL = value;
		} else if (name.equals(ATTR_TAG_IS_LOCAL)) {
			// The match is case-insensitive, so "TRUE" and "True" give true. Any other text, such
			// as "yes" or "1", gives false.
			this.isLocal = value.equalsIgnoreCase("true");
		} else if (name.equals(ATTR_TAG_DEFAULT_USER)) {			
			this.defaultUser = value;
		} else if (name.equals(ATTR_TAG_DEFAULT_PWD)) {			
			this.defaultPwd = value;
		} else if (name.equals(ATTR_TAG_TMER_INTERVAL)) {			
			this.timerInterval = toInt(value);
		} else {
			knownAttribute = false;
		}
	
		return knownAttribute;
	}

	protected boolean hasChildren() {
		// Only attributes are encoded, and child elements are refused in addChildFromXML.
		return false;
	}

	protected void writeChildrenToXML(WriteContext writeContext, int hierarchyLevel) throws EXEncoderException {
		// no children
	}

	protected boolean addChildFromXML(EncodableObjectBase newChild) {
		return false;
	}

	public String getServerID() {
		return this.serverID;
	}
	
	public String getServerName() {
		return this.serverName;
	}
	
	/**
	 * defaultUser has no setter here. It is filled only from XML and cleared only by reset.
	 */
	public String getDefaultUser() {
		return this.defaultUser;
	}
		
	public String getServerURL() {
		return this.serverURL;
	}
			
	public String getDefaultPwd() {
		return this.defaultPwd;
	}	
	
	/**
	 * @deprecated
	 */
	@Deprecated
	public boolean isLocal() {
		return this.isLocal;
	}
	
	public void setServerID(String serverID) {
		this.serverID = serverID;
	}
	
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}
	
	/**
	 * @deprecated
	 */
	@Deprecated
	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public void setDefaultPwd(String defaultPwd) {
		this.defaultPwd = defaultPwd;
	}
	
	/**
	 * Resets the content of the server object.
	 */
	public void reset() {
		// Clears the string fields only, so isLocal and timerInterval keep their current values.
		this.defaultPwd = null;
		this.defaultUser = null;
		this.serverID = null;
		this.serverName = null;
		this.serverURL = null;
	}

	public int getTimerInterval() {
		return this.timerInterval;
	}

	public void setTimerInterval(int interval) {
		this.timerInterval = interval;
	}
}
