/*
 * Represents one user account that can own permissions and be exchanged as an XML element named
 * "User" with four string attributes. Construction, setters, or parsing through
 * setAttributeFromXML fill four nullable fields. The getters turn null into an empty string, and
 * equality, hashing, the XML output and the permission-owner identity are all built on those
 * getters. getUnknownUser hands out one shared placeholder instance for cases where no real user
 * is available.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

public class EOUser extends EOEncodableObject implements IPermissionOwner{
    public static final String USER_NAME_ADMIN = "Administrator";
    public static final String XML_NAME = "User";

    private static final String ATTR_TAG_USER_NAME = "userName";
    private static final String ATTR_TAG_DISPLAY_NAME = "displayName";
    private static final String ATTR_TAG_EMAIL = "email";
    private static final String ATTR_TAG_DESCRIPTION = "description";

    private String userName;
    private String displayName;
    private String email;
    private String description;

    /**
     * Lazily created placeholder shared by every caller of getUnknownUser, so a setter called on
     * the returned object changes it for all of them.
     */
    private static EOUser UNKNOWN_USER = null;
    /**
     * Builds the placeholder on first call with a localised display name and description and the
     * fixed user name "unknown_user", then returns the same instance on later calls.
     */
    public static final EOUser getUnknownUser() {
        if (UNKNOWN_USER == null) {
            UNKNOWN_USER = new EOUser();
            UNKNOWN_USER.setDescription(Messages.getString("EOUser.unknown_user")); //$NON-NLS-1$
            UNKNOWN_USER.setDisplayName(Messages.getString("EOUser.unknown_user")); //$NON-NLS-1$
            UNKNOWN_USER.setUserName("unknown_user"); //$NON-NLS-1$
        }
        
        return UNKNOWN_USER;
    }

    
    public EOUser() {
        super(XML_NAME);
    }
    
    public EOUser(XMLContext xmlc) {
        super(XML_NAME, xmlc);
    }
    
    /**
     * Copies through the getters, so a null field in otherUser becomes an empty string here,
     * unlike copy(), which keeps nulls.
     */
    public EOUser(EOUser otherUser) {
    	super(XML_NAME);
    	this.description = otherUser.getDescription();
    	this.displayName = otherUser.getDisplayName();
    	this.email = otherUser.getEmail();
    	this.userName = otherUser.getUserName();
    }

    /** @see de.welreren.lib.xml.encoding.EOEncodableObject#appendAttributesToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext) */
    @Override
    protected void appendAttributesToXML(WriteContext c) throws EXEncoderException {
        // Writes the getter values, so an unset field goes out as an empty string rather than
        // being left off.
        appendAttrToXML(c, ATTR_TAG_USER_NAME, getUserName());
        appendAttrToXML(c, ATTR_TAG_DISPLAY_NAME, getDisplayName());
        appendAttrToXML(c, ATTR_TAG_EMAIL, getEmail());
        appendAttrToXML(c, ATTR_TAG_DESCRIPTION, getDescription());
    }
    /** @see de.welreren.lib.xml.encoding.EOEncodableObject#setAttributeFromXML(java.lang.String, java.lang.String) */
    @Override
    protected boolean setAttributeFromXML(String key, String value) {
        // Returns true only for the four known attribute tags; any other key leaves the object
        // unchanged and yields false.
        boolean result = true;
        if (key.equals(ATTR_TAG_USER_NAME)) {
            setUserName(value);
        } else if (key.equals(ATTR_TAG_DISPLAY_NAME)) { 
            setDisplayName(value);
        } else if (key.equals(ATTR_TAG_EMAIL)) { 
            setEmail(value);
        } else if (key.equals(ATTR_TAG_DESCRIPTION)) { 
            setDescription(value);
        } else { 
            result = false;
        }
        return result;
    }
    /** @see de.welreren.lib.xml.encoding.EOEncodableObject#hasChildren() */
    @Override
    protected boolean hasChildren() {
        // A user carries only attributes, so there are no child elements to write or accept.
        return false;
    }
    /** @see de.welreren.lib.xml.encoding.EOEncodableObject#writeChildrenToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext, int) */
    @Override
    protected void writeChildrenToXML(WriteContext c, int writeMode) throws EXEncoderException {
    }
    /** @see de.welreren.lib.xml.encoding.EOEncodableObject#addChildFromXML(de.welreren.lib.xml.encoding.EncodableObjectBase) */
    @Override
    protected boolean addChildFromXML(EncodableObjectBase child) {
        return false;
    }

    /**
     * Null is reported as "" here and in the other getters, so callers never receive null from
     * them.
     */
    public String getUserName() {
        if (userName == null) {
            return ""; //$NON-NLS-1$
        }
        return userName;
    }
    
    public String getPermissionOwnerID() {
        return getUserName();
    }

    public int getPermissionOwnerType() {
        return EOPermission.OWNER_TYPE_USER;
    }

    /**
     * Combines both names with three spaces before the bracket, e.g. display name "Admin Team" and
     * user name "admin" give "Admin Team   (admin)".
     */
    public String getPermissionOwnerName() {
        return getDisplayName() + "   (" + getUserName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    
    public String getDisplayName() {
        if (displayName == null) {
            return ""; //$NON-NLS-1$
        }
        
        return displayName;
    }

    public String getEmail() {
        if (email == null) {
            return ""; //$NON-NLS-1$
        }
        
        return email;
    }

    public String getDescription() {
        if (description == null) {
            return ""; //$NON-NLS-1$
        }
        
        return description;
    }

    public void setUserName(String uname){
        userName = uname;
    }

    public void setDisplayName(String dname){
        displayName = dname;
    }
    
    public void setEmail(String mail){
        email = mail;
    }

    public void setDescription(String description){
        this.description = description;
    }

    /**
     * 
     * @return a new instance of EOUser, whose internal values are set to the internal values of the actual instance
     */
    public EOUser copy() {
        // Copies the raw fields through the setters, so null values stay null in the copy; the
        // getters still show them as "".
        EOUser toReturn = new EOUser();
        toReturn.setDescription(description);
        toReturn.setUserName(userName);
        toReturn.setDisplayName(displayName);
        toReturn.setEmail(email);
    
        return toReturn;
    }

    @Override
    public boolean equals(Object obj) {
        // Falls back to comparing user names only, via getUserName, so a user with a null name
        // equals one with an empty name, and display name, email and description are ignored.
        if(super.equals(obj) == true) {
            return true;
        }

        if(obj instanceof EOUser) {
            return getUserName().equals(((EOUser)obj).getUserName());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same null-safe user name that equals compares, keeping equal users in the
        // same hash bucket.
        return getUserName().hashCode();
    }


}
