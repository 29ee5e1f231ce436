/*
 * Bundles one group with its list of permissions into an XML element named GroupWithPrivileges
 * that carries no attributes, only children. On writing, the group body comes first and the
 * permission list second. On reading, children are routed into the two fields by their tag,
 * "Group" or "List". The typed constructor and copy both fill a fresh instance through setGroup
 * and setPermissions.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EOList;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

import java.util.List;

public class EOGroupAndPermissions extends EOEncodableObject
{
	public static final String XML_NAME = "GroupWithPrivileges";



	/**
	 * die uebertragene Gruppe
	 */
	private EOGroup group;
	/**
	 * die Privilegien, die die Gruppe hat
	 */
	private EOList/*<EOPermission>*/ permissions = new EOList();



	public EOGroupAndPermissions()
	{
		super(XML_NAME);
	}
	
	public EOGroupAndPermissions(XMLContext xmlContext)
	{
		super(XML_NAME, xmlContext);
	}
	
	public EOGroupAndPermissions(EOGroup group, List/*<EOPermission>*/ permissions)
	{
		this();
		this.setGroup(group);
		this.setPermissions(permissions);
	}



	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#appendAttributesToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext)
	 */
	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException
	{
	}
	
	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#setAttributeFromXML(java.lang.String, java.lang.String)
	 */
	protected boolean setAttributeFromXML(String attribute, String value)
	{
		return false;
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#hasChildren()
	 */
	protected boolean hasChildren()
	{
		// One present part is enough to write children; both must be null for the element to be
		// written without a body.
		if((this.permissions == null) && (this.group == null))
			return false;
		
		return true;
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#writeChildrenToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext, int)
	 */
	protected void writeChildrenToXML(WriteContext writeContext, int indent) throws EXEncoderException
	{
		if(this.group != null)
			this.group.writeXMLBody(writeContext, indent);
		if(this.permissions != null)
			this.permissions.writeXMLBody(writeContext, indent);
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#addChildFromXML(de.welreren.lib.xml.encoding.EncodableObjectBase)
	 */
	protected boolean addChildFromXML(EncodableObjectBase newChild)
	{
		// A "List" child replaces the list object outright and a "Group" child replaces the group;
		// any other tag returns false so the child is reported as not taken.
		if(newChild.getTag().equals("List"))
		{
			this.permissions = (EOList) newChild;
			return true;
		}
		else if(newChild.getTag().equals("Group"))
		{
			this.group = (EOGroup) newChild;
			return true;
		}
		
		return false;
	}



	public EOGroupAndPermissions copy()
	{
		EOGroupAndPermissions result = new EOGroupAndPermissions();
		result.setGroup(this.group);
		// The result fills its own new list with this object's elements, so adding to either list
		// later does not touch the other, but the elements and the group are the same instances.
		result.setPermissions(this.permissions);
		
		return result;
	}


	/**
	 * return the permissions
	 */
	public EOList getPermissions()
	{
		return permissions;
	}

	/**
	 * returns the group 
	 */
	public EOGroup getGroup()
	{
		return group;
	}

	/**
	 * sets the permissions
	 */
	public void setPermissions(List permissions)
	{
		// Clearing first makes this a replace, not an append; the elements are taken over but the
		// passed list object is not kept.
		this.permissions.clear();		
		this.permissions.addAll(permissions);
	}

	public void addPermission(EOPermission permission) 
	{
		this.permissions.add(permission);		
	}

	/**
	 * sets the group 
	 */
	public void setGroup(EOGroup group)
	{
		this.group = group;
	}

}
