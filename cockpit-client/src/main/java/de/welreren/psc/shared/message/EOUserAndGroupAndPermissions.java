/*
 * Bundles one user with its groups and its permissions for XML transfer and for lookups by subset
 * and operand. Permissions are held twice: in a flat list that is serialised, and in a two-key
 * index of lists keyed by subset UID and operand UID. Only addPermission and removePermission keep
 * the two in step and notify the registered change listeners. On output the user, permission list
 * and group list are written in that order. On input, child lists are told apart by their role,
 * and the permission list is replayed through setPermissions so the index is rebuilt.
 */
package de.welreren.psc.shared.message;

import com.velrevia.lib.java.collectionmaps.MapMap;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EOList;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;
import de.welreren.psc.shared.IPermissionsChangeListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class EOUserAndGroupAndPermissions extends EOEncodableObject{

    public static final String XML_NAME = "UserWithPermissions";
    private static final String GROUP_LIST = "groups";
    private static final String PERMISSION_LIST = "permissions";

	/**
	 * Receives permissionAdded and permissionsRemoved calls from addPermission and
	 * removePermission; a listener is held at most once.
	 */
	private final Collection<IPermissionsChangeListener> permissionsChangeListeners = new ArrayList<IPermissionsChangeListener>();   
    
    /**
     * Index from (subset UID, operand UID) to the permissions with that pair; rebuilt by
     * setPermissions and changed only by addPermission and removePermission.
     */
    private MapMap<String, String, ArrayList<EOPermission>> permissions_of_subset_for_operand = new MapMap<String, String, ArrayList<EOPermission>>();
    /**
     * Flat list under the role "permissions"; this is what goes into the XML and what
     * addChildFromXML recognises on the way back.
     */
    private EOList<EOPermission> allPermissions = new EOList<EOPermission>(PERMISSION_LIST);
    private EOList<EOGroup> groups =  new EOList<EOGroup>(GROUP_LIST);

    private EOUser user;
    
    
    
    public EOUserAndGroupAndPermissions() {
        super(XML_NAME);
    }
    
    public EOUserAndGroupAndPermissions(EOUser user, final Collection<? extends EOGroup> groups, final Collection<? extends EOPermission> permissions, final Collection<? extends  EOPermission> allRolesPermissions) {
        super(XML_NAME);
    
        // setPermissions resets both structures before allRolesPermissions is appended. No
        // listener can be registered yet, so none of these additions is announced.
        setUser(user);
        setGroups(groups);
        setPermissions(permissions);
        addPermissions(allRolesPermissions);
    }
    
    public EOUserAndGroupAndPermissions(XMLContext xmlc) {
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
        // Reports children when a user is set or the permission list exists; since the list is
        // created at field initialisation, this holds unless it is replaced by null.
        boolean result = false;
        
        if (user != null) {
            result = true;
        } else if (allPermissions != null) { 
            result = true;
        }
        return result;
    }
    /** @see de.welreren.lib.xml.encoding.EOEncodableObject#writeChildrenToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext, int) */
    @Override
    protected void writeChildrenToXML(WriteContext c, int writeMode) throws EXEncoderException {
        // The user is written before the permission list and then the group list; each null part
        // is skipped.
        if (user != null) {
            user.writeXMLBody(c, writeMode);
        }

        if(allPermissions != null) {
            allPermissions.writeXMLBody(c, writeMode);
        }
        
        if (groups != null) {
            groups.writeXMLBody(c, writeMode);
        }
    }
    /** @see de.welreren.lib.xml.encoding.EOEncodableObject#addChildFromXML(de.welreren.lib.xml.encoding.EncodableObjectBase) */
    @Override
    protected boolean addChildFromXML(EncodableObjectBase child) {
        boolean result = false;
        // A "User" child becomes the user. A "List" child is accepted only when its role is
        // "groups" or "permissions", so a list with any other role returns false.
        if (child.getTag().equals(EOUser.XML_NAME)) {
            user = (EOUser)child;
            result = true;
        } else if (child.getTag().equals("List")) {
            EOList list = (EOList)child;
            if (GROUP_LIST.equals(list.getRole())) {
                // The parsed group list replaces the field directly, so it is not routed through
                // setGroups.
                groups = list;
                result = true;
            } else if (PERMISSION_LIST.equals(list.getRole())) {
                // Routed through setPermissions rather than assigned, so the subset/operand index
                // is rebuilt from the parsed entries and any listeners hear of each one.
                setPermissions(list);
                result =  true;
            }
        }
        return result;
        
    }

    public void addPermissionsChangeListener(final IPermissionsChangeListener permissionsChangeListener) {
		// Prevents the same listener from being registered twice and so being called twice per
		// change.
		if (!permissionsChangeListeners.contains(permissionsChangeListener)) {
			permissionsChangeListeners.add(permissionsChangeListener);
		}		
	}
    
    public void removePermissionsChangeListener(final IPermissionsChangeListener permissionsChangeListener) {
		permissionsChangeListeners.remove(permissionsChangeListener);
	}

    /** get all Permissions for a given SubSet and a given OperandUID */
    public ArrayList<EOPermission> getAllPermissionsOfSubsetForOperand(String subSetUID, String operandUID){
        // Yields null when no permission was ever added for this pair. Otherwise it hands back the
        // index's own list, which later add or remove calls will change.
        return permissions_of_subset_for_operand.get(subSetUID, operandUID);
    }

    public Collection<EOPermission>  getAllPermissions(){
        // Returns the live list; changing it directly bypasses the index and the listeners.
        return allPermissions;
    }

    /**
     * @return Returns the groups.
     */
    public EOList<EOGroup> getGroups() {
        return groups;
    }

    /**
     * @return Returns the user.
     */
    public EOUser getUser() {
        return user;
    }

    /**
     * @param allPermissions The allPermissions to set.
     */
    public void setPermissions(final Collection<? extends EOPermission> allPermissions) {
    	// Replaces both structures with fresh ones rather than clearing them. Listeners are told
    	// about each added permission but not about the ones dropped.
    	this.allPermissions = new EOList<EOPermission>(PERMISSION_LIST);
        permissions_of_subset_for_operand = new MapMap<String, String, ArrayList<EOPermission>>();
    	addPermissions(allPermissions);
    }

    /**
     * @param groups The groups to set.
     */
    public void setGroups(final Collection<? extends EOGroup> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
    }
    
    
    public void addPermission(final EOPermission permission) {
    	// No duplicate check is made, so adding the same permission twice puts it in the list and
    	// in its index entry twice.
    	this.allPermissions.add(permission);
        
        /* add permission to map, which stores the permissions per subset and operand */
        ArrayList<EOPermission> permissions = 
            permissions_of_subset_for_operand.get(permission.getSubSetUID(), permission.getOperandUID());

        // First permission for a subset/operand pair: create that pair's list and register it in
        // the index before appending.
        if (permissions == null) { 
            permissions = new ArrayList<EOPermission>();
            permissions_of_subset_for_operand.put(permission.getSubSetUID(), permission.getOperandUID(), permissions);
        }

        permissions.add(permission);
        
        // Listeners are notified only after both the list and the index hold the permission.
        for (final IPermissionsChangeListener permissionsChangeListener : permissionsChangeListeners) {
			permissionsChangeListener.permissionAdded(permission);
		}	        
    }
    
    
    public void addPermissions(final Collection<? extends EOPermission> permissionsToAdd) {
        for (final EOPermission permission : permissionsToAdd) {
            addPermission(permission);
        }
    }
    
    
    public void removePermission(EOPermission permission) {
    	// Matching is by permission UID, and only the first match is removed, so a permission
    	// added twice needs two removals.
    	Iterator<EOPermission> i = this.allPermissions.iterator();
    	EOPermission contained;
    	while (i.hasNext()) { // scan through allPermissions
    		contained = i.next();
    		if (contained.getPermissionUID().equals(permission.getPermissionUID())) {
    			i.remove();		// found it > remove it and exit
    			break;
    		}
    	}
        /* remove permission from map, which stores the permissions per subset and operand */
        ArrayList<EOPermission> permissions = 
            permissions_of_subset_for_operand.get(permission.getSubSetUID(), permission.getOperandUID());
        
        if (permissions != null) {
        	Iterator<EOPermission> iter = permissions.iterator();
        	while (iter.hasNext()) { // scan through permissions
        		contained = iter.next();
        		if (contained.getPermissionUID().equals(permission.getPermissionUID())) {
        			iter.remove();		// found it > remove it and exit
        			break;
        		}
        	}
        } 
        
        // Listeners are called even when no matching permission was found in either structure.
        for (final IPermissionsChangeListener permissionsChangeListener : permissionsChangeListeners) {
    		permissionsChangeListener.permissionsRemoved(permission);
    	}	
    }
    
    
    public void removePermissions(final Collection<EOPermission> permissionsToRemoved) {
        for (final EOPermission permission : permissionsToRemoved) {
            removePermission(permission);
        }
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
