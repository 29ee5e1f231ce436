/*
 * Pairs one group with the users belonging to it as an XML element named GroupWithUsers, with no
 * attributes of its own. The group is written before the user list, and on reading, a "Group"
 * child fills the group while a "List" child becomes the user list. The typed constructor and copy
 * both go through setGroup and setUsers, which refill the instance's own list.
 */
package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EOList;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

import java.util.List;

public class EOGroupAndUsers extends EOEncodableObject
{
	
	public static final String XML_NAME = "GroupWithUsers";



	/**
	 * die uebertragene Gruppe
	 */
	private EOGroup group;
	/**
	 * die Benutzer der Gruppe
	 */
	private EOList<EOUser> users = new EOList<EOUser>();



	public EOGroupAndUsers()
	{
		super(XML_NAME);
	}
	
	public EOGroupAndUsers(XMLContext xmlContext)
	{
		super(XML_NAME, xmlContext);
	}
	
	public EOGroupAndUsers(EOGroup group, List<? extends EOUser> users)
	{
		this();
		this.setGroup(group);
		this.setUsers(users);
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
		// Children are written when at least one of group or users is non-null.
		if((this.users == null) && (this.group == null))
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
		if(this.users != null)
			this.users.writeXMLBody(writeContext, indent);
	}

	/**
	 * @see de.welreren.lib.xml.encoding.EOEncodableObject#addChildFromXML(de.welreren.lib.xml.encoding.EncodableObjectBase)
	 */
	protected boolean addChildFromXML(EncodableObjectBase newChild)
	{
		// Tag "List" becomes the user list as a whole and "Group" becomes the group; returning
		// false for other tags signals the child was not consumed.
		if(newChild.getTag().equals("List"))
		{
			this.users = (EOList) newChild;
			return true;
		}
		else if(newChild.getTag().equals("Group"))
		{
			this.group = (EOGroup) newChild;
			return true;
		}
		
		return false;
	}



	public EOGroupAndUsers copy()
	{
		EOGroupAndUsers result = new EOGroupAndUsers();
		result.setGroup(this.group);
		// Elements are added to the copy's own list, so the two lists can change independently
		// while still holding the same user and group instances.
		result.setUsers(this.users);
		
		return result;
	}


	/**
	 * return the users
	 */
	public EOList<? extends EOUser> getUsers()
	{
		return users;
	}

	/**
	 * returns the group 
	 */
	public EOGroup getGroup()
	{
		return group;
	}

	/**
	 * sets the users
	 */
	public void setUsers(List<? extends EOUser> users)
	{
		// Replaces the current content: after clear, only the passed users remain, so passing an
		// empty list leaves no users.
		this.users.clear();		
		this.users.addAll(users);
	}

	public void addUser(EOUser user) 
	{
		this.users.add(user);		
	}

	/**
	 * sets the group 
	 */
	public void setGroup(EOGroup group)
	{
		this.group = group;
	}

}
