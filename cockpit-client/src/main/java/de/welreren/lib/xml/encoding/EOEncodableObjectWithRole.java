package de.welreren.lib.xml.encoding;

/**
 * An encodable object that carries a role, written as the "role" attribute, which tells the
 * object's place in its parent. It has no children unless a subclass adds them.
 */
public abstract class EOEncodableObjectWithRole extends EOEncodableObject {

	private static final String ATTR_TAG_ROLE = "role";

	private String role;

	protected EOEncodableObjectWithRole(String tag) {
		super(tag);
	}

	protected EOEncodableObjectWithRole(String tag, XMLContext xmlContext) {
		super(tag, xmlContext);
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	@Override
	protected void appendAttributesToXML(WriteContext writeContext) throws EXEncoderException {
		appendAttrToXML(writeContext, ATTR_TAG_ROLE, role);
	}

	@Override
	protected boolean setAttributeFromXML(String name, String value) {
		if (name.equals(ATTR_TAG_ROLE)) {
			role = value;
			return true;
		}
		return false;
	}

	@Override
	protected boolean hasChildren() {
		return false;
	}

	@Override
	protected void writeChildrenToXML(WriteContext writeContext, int depth) throws EXEncoderException {
	}

	@Override
	protected boolean addChildFromXML(EncodableObjectBase newChild) {
		return false;
	}
}
