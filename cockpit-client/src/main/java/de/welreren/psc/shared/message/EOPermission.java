package de.welreren.psc.shared.message;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * A permission is one XML element carrying only attributes and no child elements. The owner type
 * is an int code (user 0, group 1, role 2), and every other field is a string.
 */
public class EOPermission extends EOEncodableObject implements IPermission, Cloneable {
	
	static public String XML_NAME = "psc.permission";

	/* constants for permission owner type */
	public static final int OWNER_TYPE_USER = 0;
	public static final int OWNER_TYPE_GROUP = 1;
	public static final int OWNER_TYPE_ROLE = 2;

	/* XML attribute tag names */
	private static final String ATTR_TAG_PERMISSION_UID = "permissionUID";
	private static final String ATTR_TAG_SUB_SET_UID = "subSetUID";
	private static final String ATTR_TAG_SUB_SET_TYPE = "subSetType";
	private static final String ATTR_TAG_OPERAND_UID  = "operandUID";
	private static final String ATTR_TAG_OPERAND_TYPE = "operandType";
	private static final String ATTR_TAG_OWNER_UID    = "ownerUID";
	private static final String ATTR_TAG_OWNER_TYPE   = "ownerType";
	private static final String ATTR_TAG_OPERATION    = "operation";
	private static final String ATTR_TAG_OPERATION2   = "operation2";

	/* the table fields associated with this db entity */	
	private String permissionUID;
	private String subSetUID;
	private String subSetType;
	private String operandUID;
	private String operandType;
	private String ownerUID;
	/**
	 * Defaults to 0, which is OWNER_TYPE_USER, so a permission whose owner type was never set
	 * counts as user-owned.
	 */
	private int    ownerType;
	private String operation;
	private String operation2;

	public EOPermission() {
		super(XML_NAME);	
	}
	
	public EOPermission(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}
	
	/**
	 * Rejects every child element, because a permission is built from attributes alone.
	 */
	protected boolean addChildFromXML(EncodableObjectBase newChild) {
		return false;
	}

	/**
	 * Copy constructor.
	 * @param toCopy the permission to be copied.
	 */
	public EOPermission(EOPermission toCopy) {
		// Goes through the setters, so with assertions enabled the source must meet their
		// preconditions. Operation, owner UID, permission UID, sub set type and sub set UID must
		// be non-null, and so must operand type, because its check calls length().
		this();
		this.setOperandType(toCopy.getOperandType());
		this.setOperandUID(toCopy.getOperandUID());
		this.setOperation(toCopy.getOperation());
		this.setOperation2(toCopy.getOperation2());
		this.setOwnerID(toCopy.getOwnerID());
		this.setOwnerType(toCopy.getOwnerType());
		this.setPermissionUID(toCopy.getPermissionUID());
		this.setSubSetType(toCopy.getSubSetType());
		this.setSubSetUID(toCopy.getSubSetUID());
	}

	/* (non-Javadoc)
	 * @see de.welreren.lib.xml.encoding.EncodableObjectBase#appendAttributesToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext)
	 */
	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
		appendAttrToXML(writeContext, ATTR_TAG_PERMISSION_UID, permissionUID);
		appendAttrToXML(writeContext, ATTR_TAG_SUB_SET_UID,    subSetUID);
		appendAttrToXML(writeContext, ATTR_TAG_SUB_SET_TYPE,   subSetType);
		appendAttrToXML(writeContext, ATTR_TAG_OPERAND_UID,    operandUID);
		appendAttrToXML(writeContext, ATTR_TAG_OPERAND_TYPE,   operandType);
		appendAttrToXML(writeContext, ATTR_TAG_OWNER_UID,      ownerUID);
		appendAttrToXML(writeContext, ATTR_TAG_OWNER_TYPE,     ownerType);
		appendAttrToXML(writeContext, ATTR_TAG_OPERATION,      operation);
		// operation2 is left out when null, so decoding such XML never reaches the operation2
		// branch and the field stays null.
		if (operation2 != null) {
			appendAttrToXML(writeContext, ATTR_TAG_OPERATION2, operation2);
		}
	}

	/* (non-Javadoc)
	 * @see de.welreren.lib.xml.encoding.EncodableObjectBase#hasChildren()
	 */
	protected boolean hasChildren() {
		return false;
	}

	/* (non-Javadoc)
	 * @see de.welreren.lib.xml.encoding.EncodableObjectBase#setAttributeFromXML(java.lang.String, java.lang.String)
	 */
	protected boolean setAttributeFromXML(String name, String value) {
		// Assigns fields directly and skips the setter assertions, so decoded values may be null
		// or exceed the length limits. Returns false for an unknown attribute name.
		boolean success = true;

		if (name.equals(ATTR_TAG_PERMISSION_UID)) {
			permissionUID = value;
		}
		else if (name.equals(ATTR_TAG_SUB_SET_UID)) {
			subSetUID = value;
		}
		else if (name.equals(ATTR_TAG_SUB_SET_TYPE)) {
			subSetType = value;
		}
		else if (name.equals(ATTR_TAG_OPERAND_UID)) {
			operandUID = value;
		}
		else if (name.equals(ATTR_TAG_OPERAND_TYPE)) {
			operandType = value;
		}
		else if (name.equals(ATTR_TAG_OWNER_UID)) {
			ownerUID = value;
		}
		else if (name.equals(ATTR_TAG_OWNER_TYPE)) {
			// The result is not checked against the three owner type constants, unlike in
			// setOwnerType.
			ownerType = toInt(value);
		}
		else if (name.equals(ATTR_TAG_OPERATION)) {
			operation = value;
		}
		else if (name.equals(ATTR_TAG_OPERATION2)) {
			operation2 = value;
		}
		else {
			success = false;
		}

		return success;
	}

	/* (non-Javadoc)
	 * @see de.welreren.lib.xml.encoding.EncodableObjectBase#writeChildrenToXML(de.welreren.lib.xml.encoding.EncodableObjectBase.WriteContext, int)
	 */
	protected void writeChildrenToXML(WriteContext writeContext, int hierarchyLevel) throws EXEncoderException {
	}

	/* --------------------------- getter and setter methods --------------------------------- */

	/**
	 * Returns the operandType.
	 * @return the operandType
	 */
	public String getOperandType() {
		return operandType;
	}

	/**
	 * Returns the operandUID.
	 * @return the operandUID
	 */
	public String getOperandUID() {
		return operandUID;
	}

	/**
	 * Returns the operation.
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}

	/**
	 * Returns the operation2.
	 * @return the operation2
	 */
	public String getOperation2() {
		return operation2;
	}

	/**
	 * Answers if the owner type is <code>OWNER_TYPE_USER</code>
	 * @return <code>true</code> if the owner is an user, otherwise <code>false</code>
	 */
	public boolean isOwnerTypeUser() {
		if (ownerType == OWNER_TYPE_USER) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Answers if the owner type is <code>OWNER_TYPE_GROUP</code>
	 * @return <code>true</code> if the owner is a group, otherwise <code>false</code>
	 */
	public boolean isOwnerTypeGroup() {
		if (ownerType == OWNER_TYPE_GROUP) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Returns the ownerUID.
	 * @return the ownerUID
	 */
	public String getOwnerID() {
		return ownerUID;
	}

	/**
	 * Returns the ownerType.
	 * @return the ownerType
	 */
	public int getOwnerType() {
		return ownerType;
	}

	/**
	 * Returns the permissionUID.
	 * @return the permissionUID
	 */
	public String getPermissionUID() {
		return permissionUID;
	}

	/**
	 * Returns the subSetType.
	 * @return the subSetType
	 */
	public String getSubSetType() {
		return subSetType;
	}

	/**
	 * Returns the subSetUID.
	 * @return the subSetUID
	 */
	public String getSubSetUID() {
		return subSetUID;
	}

	/**
	 * Sets the operandType.
	 * @param operandType the operandType to set
	 */
	public void setOperandType(String operandType) {
		// Operand type may have at most 255 characters. A null value is caught only when
		// assertions are enabled, through the length() call.
		assert operandType.length() < 256 : "operand type to large";
		this.operandType = operandType;
	}
	
	/**
	 * Sets the operandUID.
	 * @param operandUID the operandUID to set. <code>null</code>
	 * is allowed.
	 */
	public void setOperandUID(String operandUID) {
		// Operand UID may have at most 32 characters, or be null.
		assert operandUID == null || operandUID.length() < 33 : "operand UID to large";
		this.operandUID = operandUID;
	}

	/**
	 * Sets the operation.
	 * @param operation the operation to set
	 */
	public void setOperation(String operation) {
		assert operation != null : "operation may not be null"; 
		assert operation.length() < 256 : "operation to large";
		this.operation = operation;
	}
	
	/**
	 * Sets the operation2.
	 * @param operation2 the operation2 to set
	 */
	public void setOperation2(String operation2) {
		assert operation2 == null || operation2.length() < 256 : "operation2 to large";
		this.operation2 = operation2;
	}

	/**
	 * Sets the owner type to OWNER_TYPE_USER
	 */
	public void setOwnerTypeUser() {
		this.ownerType = OWNER_TYPE_USER;
	}

	/**
	 * Sets the owner type to OWNER_TYPE_GROUP
	 */
	public void setOwnerTypeGroup() {
		this.ownerType = OWNER_TYPE_GROUP;
	}

	/**
	 * Sets the owner type
	 */
	public void setOwnerType(int ownerType) {
		// Role owners have no shortcut setter, so this is the only setter that accepts
		// OWNER_TYPE_ROLE.
		assert ownerType == OWNER_TYPE_USER ||
		       ownerType == OWNER_TYPE_GROUP ||
		       ownerType == OWNER_TYPE_ROLE : "invalid owner type";
		this.ownerType = ownerType;
	}
	
	/**
	 * Sets the ownerUID.
	 * @param ownerUID the ownerUID to set
	 */
	public void setOwnerID(String ownerUID) {
		assert ownerUID != null : "owner UID may not be null"; 
		// The owner UID limit is 63 characters, wider than the 32 allowed for the other UIDs.
		assert ownerUID.length() < 64 : "owner UID to large";
		this.ownerUID = ownerUID;
	}

	/**
	 * Sets the permissionUID.
	 * @param permissionUID the permissionUID to set
	 */
	public void setPermissionUID(String permissionUID) {
		assert permissionUID != null : "permission UID may not be null"; 
		assert permissionUID.length() < 33 : "permission UID to large";
		this.permissionUID = permissionUID;
	}

	/**
	 * Sets the subSetType.
	 * @param subSetType the subSetType to set
	 */
	public void setSubSetType(String subSetType) {
		assert subSetType != null : "sub set type may not be null"; 
		assert subSetType.length() < 33 : "sub set type to large";
		this.subSetType = subSetType;
	}

	/**
	 * Sets the subSetUID.
	 * @param subSetUID the subSetUID to set
	 */
	public void setSubSetUID(String subSetUID) {
		assert subSetUID != null : "sub set UID may not be null"; 
		assert subSetUID.length() < 33 : "sub set UID to large";
		this.subSetUID = subSetUID;
	}
	
	/**
	 * Answers if this permission is equal to the given one.
	 * To be equal they must:
	 * <ul>
	 *	<li>have equal rights <code>hasEqualRights()</code></li>
	 * 	<li>have equal owner types</li>
	 * 	<li>have equal owner ids</li>
	 * </ul>
	 * @param p the permission which should be compared against
	 * @return <code>true</code> if the permissions are equal otherwise <code>false</code>
	 */
	public boolean isEqual(EOPermission p) {
		// Only the rights fields, owner type and owner ID count, and the permission UID is
		// ignored. Two permissions with different UIDs can therefore be equal. p must not be null
		// unless it is this same object.
		if(this == p) {
			return true;
		}
		else if(!this.hasEqualRights(p)) {
			return false;
		}
		else if(p.getOwnerType() != this.getOwnerType()) {
			return false;
		}
		else {
			// Calls the private null-safe String helper below, not Object.equals.
			return this.equals(p.getOwnerID(), this.getOwnerID());
		}
	}
	
	/**
	 * Answers if this permission has the same rights as the given one.
	 * Equal rights must have the same:
	 * <ul>
	 *  <li> operand type/id</li>
	 *  <li> operation(s)</li>
	 *  <li> subset</li>
	 * </ul>
	 * All other attributes, like the permission id or owner information is ignored.
	 * @param permission the permission to compare
	 * @return <code>true</code> if both permissions have equal rights, otherwise <code>false</code>.
	 */
	public boolean hasEqualRights(EOPermission permission) {
		// Compares all six rights fields null-safely. A null permission throws
		// NullPointerException.
		if( this.equals(this.operandType, permission.operandType) &&
			this.equals(this.operandUID, permission.operandUID) &&
			this.equals(this.operation, permission.operation) &&
			this.equals(this.operation2, permission.operation2) &&
			this.equals(this.subSetType, permission.subSetType) &&
			this.equals(this.subSetUID, permission.subSetUID) ) {
			return true;
		}
		else {
			return false;
		}	
	}
	
	/**
	 * Compares two attributes (null safe)
	 * @param p1 
	 * @param p2
	 * @return <code>true</code> if both attributes are <code>null</code> or if both attributes are not  
	 * <code>null</code> and have the same value.
	 */
	private boolean equals(String p1, String p2) {
		// Two nulls count as equal, but null and a non-null value never do.
		if(p1 == null && p2 == null) {
			return true;
		}
		else if(p1 != null && p2 != null && p1.equals(p2)) {
			return true;
		}
		else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
