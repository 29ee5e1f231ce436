/*
 * Pairs one user with a list of groups and encodes them as the XML element "UserWithGroups". The
 * user is written first, then the group list. When reading, a "User" child becomes the user and a
 * "List" child replaces the group list. setGroups and addGroup change the list that the object
 * already holds.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EOList;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

import java.util.List;

public class EOUserAndGroups extends EOEncodableObject{
    public static final String XML_NAME = "UserWithGroups";

    /**
     * Created without a role; addChildFromXML accepts any "List" child as the group list whatever
     * its role.
     */
    private EOList<EOGroup> groups = new EOList<EOGroup>();
    private EOUser user;
    
    public EOUserAndGroups() {
        super(XML_NAME);
    }
    
    public EOUserAndGroups(EOUser user, List<? extends EOGroup> groups) {
        super(XML_NAME);
    
        setUser(user);
        setGroups(groups);
    }
    
    public EOUserAndGroups(XMLContext xmlc) {
        super(XML_NAME, xmlc);
    }

    /** @see de.welreren.lib.xml.encoding.EOEncodableObject#appendAttributesToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext) */
    @Override
    protected void appendAttributesToXML(WriteContext c) throws EXEncoderException {
    }
    /** @see de.welreren.lib.xml.encoding.EOEncodableObject#setAttributeFromXML(java.lang.String, java.lang.String) */
    @Override
    protected boolean setAttributeFromXML(String key, String value) {
        return false;
    }
    /** @see de.welreren.lib.xml.encoding.EOEncodableObject#hasChildren() */
    @Override
    protected boolean hasChildren() {
        boolean result = false;
        
        // The group list starts non-null, so children are reported as soon as a user is set or the
        // list is still present.
        if (user != null || groups != null) {
            result = true;
        }
        
        return result;
    }
    /** @see de.welreren.lib.xml.encoding.EOEncodableObject#writeChildrenToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext, int) */
    @Override
    protected void writeChildrenToXML(WriteContext c, int writeMode) throws EXEncoderException {
        if (user != null) {
            user.writeXMLBody(c, writeMode);
        }

        if (groups != null) {
            groups.writeXMLBody(c, writeMode);
        }
    }
    /** @see de.welreren.lib.xml.encoding.EOEncodableObject#addChildFromXML(de.welreren.lib.xml.encoding.EncodableObjectBase) */
    @Override
    protected boolean addChildFromXML(EncodableObjectBase child) {
        boolean result = false;
        if (child.getTag().equals(EOUser.XML_NAME)) {
            // The parsed user object is taken over directly and replaces any earlier one.
            user = (EOUser)child;
            result = true;
        } else if (child.getTag().equals("List")) {
            /* Hint! it is possible that no group is added because the EOList has no childen. */
            groups = (EOList<EOGroup>)child;
            result = true;
        }

        return result;
    }

    /**
     * @return Returns the groups.
     */
    public EOList<? extends EOGroup> getGroups() {
        return groups;
    }

    /**
     * @return Returns the user.
     */
    public EOUser getUser() {
        return user;
    }

    /**
     * @param groups The groups to set.
     */
    public void setGroups(List<? extends EOGroup> groups) {
        // Clears and refills the held list, so references obtained earlier from getGroups see the
        // new contents.
        this.groups.clear();
         this.groups.addAll(groups);
    }
    
    public void addGroup(EOGroup grp){
        groups.add(grp);
    }

    /**
     * @param user The user to set.
     */
    public void setUser(EOUser user) {
        this.user = user;
    }
}
