/*
 * Keeps a tree of typed settings in memory and writes it out as XML. Each node holds four
 * key-value lists (strings, floats, integers, booleans), a text value, a type, a requester ID and
 * child nodes. Each createChild call and each put of a value or text calls the save listener, and
 * children made by createChild share the parent's listener. Keys stay unique within a list because
 * a put replaces any earlier entry with the same role. On write, every list is sorted in place so
 * the output follows keys and child type/ID, not insertion order; on read, parsed lists replace
 * the value lists and are appended to the children.
 */
package de.welreren.lib.xml;

import com.velrevia.lib.logging.ILogger;
import com.velrevia.lib.logging.Logger;
import com.velrevia.lib.memento.IVelreviaMemento;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EOEncodableObjectWithRole;
import de.welreren.lib.xml.encoding.EOList;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;
import de.welreren.lib.xml.primitiveTypes.EOBoolean;
import de.welreren.lib.xml.primitiveTypes.EOInteger;
import de.welreren.lib.xml.primitiveTypes.EOString;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Objects;

public class EOVelreviaMemento extends EOEncodableObject implements
		IVelreviaMemento {

	private final static ILogger logger = Logger.getLogger(EOVelreviaMemento.class);

	public static final String XML_NAME = "com.velrevia.cockpit.frame.client.project.localsettings.EOLocalSetting";

	private final static String TYPE_TAG = "type";

	private final static String TEXTNODE_TAG = "textnode";

	private final static String REQUESTER_ID_TAG = "requesterID";

	private final static String FLOATS_TAG = "floats";

	private final static String INTEGERS_TAG = "integers";

	private final static String STRINGS_TAG = "strings";

	private final static String BOOLEANS_TAG = "booleans";

	private final static String CHILDREN_TAG = "childMementos";

	/**
	 * Orders entries by role with String.compareTo, so an entry with role "alpha" is written
	 * before one with role "beta".
	 */
	private final static Comparator<EOEncodableObjectWithRole> ROLE_COMPARATOR = new Comparator<EOEncodableObjectWithRole>() {

		@Override
		public int compare(EOEncodableObjectWithRole o1,
				EOEncodableObjectWithRole o2) {
			return o1.getRole().compareTo(o2.getRole());
		}
	};

	/**
	 * Orders children by type, then by ID, treating a missing ID as the empty string; two "view"
	 * children with IDs unset and "a" sort as unset, then "a".
	 */
	private final static Comparator<EOVelreviaMemento> MEMENTO_COMPARATOR = new Comparator<EOVelreviaMemento>() {

		@Override
		public int compare(EOVelreviaMemento o1, EOVelreviaMemento o2) {
			int result = o1.type.compareTo(o2.type);
			if (result == 0) {
				String id1 = o1.getID() != null ? o1.getID() : "";
				String id2 = o2.getID() != null ? o2.getID() : "";
				result = id1.compareTo(id2);
			}
			return result;
		}
	};

	/**
	 * Final, unlike the value lists, so addChildFromXML appends parsed children into it instead of
	 * replacing it.
	 */
	private final EOList<EOVelreviaMemento> children = new EOList<EOVelreviaMemento>(
			CHILDREN_TAG);

	/**
	 * Called after each change; createChild passes this same instance to every child it makes.
	 */
	private final ISaveListener saveListener;

	private String requesterID;
	/**
	 * These lists are reassigned when XML is read, so they cannot be final; entries added through
	 * addObject have distinct roles.
	 */
	private EOList<EOEncodableObjectWithRole> floats = new EOList<EOEncodableObjectWithRole>(
			FLOATS_TAG);
	private EOList<EOEncodableObjectWithRole> integers = new EOList<EOEncodableObjectWithRole>(
			INTEGERS_TAG);
	private EOList<EOEncodableObjectWithRole> strings = new EOList<EOEncodableObjectWithRole>(
			STRINGS_TAG);
	private EOList<EOEncodableObjectWithRole> booleans = new EOList<EOEncodableObjectWithRole>(
			BOOLEANS_TAG);

	private String textNode;
	private String type;

	/**
	 * Leaves requesterID null; createChild uses it, so a child node carries only its type and the
	 * parent's listener.
	 */
	private EOVelreviaMemento(final String type, final ISaveListener saveListener) {
		super(XML_NAME);
		this.type = type;
		this.saveListener = saveListener;
	}

	public EOVelreviaMemento(final String requesterID, final String type,
			final ISaveListener saveListener) {
		this(type, saveListener);
		this.requesterID = requesterID;
	}

	/**
	 * type, requesterID and textNode stay null until setAttributeFromXML fills them from the
	 * parsed attributes.
	 */
	public EOVelreviaMemento(final XMLContext xmlContext,
			final ISaveListener saveListener) {
		super(XML_NAME, xmlContext);
		this.saveListener = saveListener;
	}

	@Override
	public IVelreviaMemento createChild(final String childType) {

		final EOVelreviaMemento childMemento = new EOVelreviaMemento(childType,
				saveListener);
		this.children.add(childMemento);

		this.saveListener.save();

		return childMemento;
	}

	/**
	 * Removes every child with the same type and ID (Objects.equals, so two null IDs match), then
	 * adds a fresh child and stores the ID on it. The listener runs once inside the one-argument
	 * createChild and again after the ID is set, so the last save includes the ID.
	 */
	@Override
	public IVelreviaMemento createChild(final String childType, final String id) {

		// remove old element
		for (final Iterator<EOVelreviaMemento> childrenIterator = this.children
				.iterator(); childrenIterator.hasNext();) {
			final EOVelreviaMemento child = childrenIterator.next();
			if (child.type.equals(childType) && Objects.equals(child.getID(), id)) {
				childrenIterator.remove();
			}
		}
		// create new element
		final IVelreviaMemento childMemento = createChild(childType);
		// getID reads this exact key, so the two strings must stay identical.
		childMemento.putString("IMemento.internal.id", id);

		this.saveListener.save();

		return childMemento;
	}

	/**
	 * Returns the first match in list order, which after a write is the sorted order
	 * writeChildrenToXML left in place; null when there is none.
	 */
	@Override
	public IVelreviaMemento getChild(final String childType) {
		final IVelreviaMemento[] children = getChildren(childType);
		if (children.length > 0) {
			return children[0];
		}
		return null;
	}

	/**
	 * A null id matches a child whose ID was never set, because Objects.equals treats two nulls as
	 * equal.
	 */
	@Override
	public IVelreviaMemento getChild(final String childType, final String id) {
		final IVelreviaMemento[] children = getChildren(childType);
		for (final IVelreviaMemento child : children) {
			if (Objects.equals(child.getID(), id)) {
				return child;
			}
		}
		return null;
	}

	@Override
	public IVelreviaMemento[] getChildren(final String childType) {
		final Collection<EOVelreviaMemento> childrenOfType = new ArrayList<>();
		for (final EOVelreviaMemento setting : this.children) {
			if (setting.type.equals(childType)) {
				childrenOfType.add(setting);
			}
		}

		final IVelreviaMemento[] mementos = new IVelreviaMemento[childrenOfType
				.size()];

		int nr = 0;
		for (final IVelreviaMemento memento : childrenOfType) {
			mementos[nr++] = memento;
		}

		return mementos;
	}

	@Override
	public IVelreviaMemento[] getChildren() {
		return this.children.toArray(new IVelreviaMemento[this.children.size()]);

	}

	@Override
	public Float getFloat(final String key) {
		// Returns null when no float is stored under this key.
		final EOFloatWithKey fwk = (EOFloatWithKey) getObject(this.floats, key);
		if (fwk != null) {
			return fwk.getFloat();
		}
		return null;
	}

	@Override
	public String getID() {
		return getString("IMemento.internal.id");
	}

	@Override
	public Integer getInteger(final String key) {
		final EOEncodableObject eo = getObject(this.integers, key);

		// Returns null both when the key is absent and when the entry under it is not an
		// EOInteger.
		if (eo != null && eo instanceof EOInteger) {
			final EOInteger iwk = (EOInteger) eo;
			return iwk.getInteger();
		}
		return null;
	}

	@Override
	public String getString(final String key) {
		final EOEncodableObject eo = getObject(this.strings, key);

		if (eo != null && eo instanceof EOString) {
			final EOString swk = (EOString) eo;
			return swk.getString();
		}
		return null;
	}

	@Override
	public Boolean getBoolean(final String key) {
		final EOEncodableObject eo = getObject(this.booleans, key);

		if (eo != null && eo instanceof EOBoolean) {
			final EOBoolean bwk = (EOBoolean) eo;
			return bwk.getBoolean();
		}
		return null;
	}

	/**
	 * Linear scan that returns the first entry whose role equals the key, or null when none does.
	 */
	private EOEncodableObjectWithRole getObject(
			final EOList<EOEncodableObjectWithRole> list, final String role) {

		for (final EOEncodableObjectWithRole owr : list) {

			if (owr.getRole().equals(role)) {
				return owr;
			}
		}
		return null;
	}

	/**
	 * Putting "x"=1 and then "x"=2 leaves a single "x" entry holding 2, now at the end of the
	 * list.
	 */
	private void addObject(final EOList<EOEncodableObjectWithRole> list,
			final EOEncodableObjectWithRole owr) {

		final EOEncodableObjectWithRole existing = getObject(list, owr.getRole());
		if (existing != null) {
			list.remove(existing);
		}
		list.add(owr);
	}

	@Override
	public String getTextData() {
		return this.textNode;
	}

	@Override
	public void putFloat(final String key, final float value) {
		// EOFloatWithKey takes the key first, while EOInteger, EOString and EOBoolean below take
		// the value first and the key second.
		final EOFloatWithKey fwk = new EOFloatWithKey(key, new Float(value));
		addObject(this.floats, fwk);

		this.saveListener.save();
	}

	@Override
	public void putInteger(final String key, final int value) {
		final EOInteger iwk = new EOInteger(new Integer(value), key);
		addObject(this.integers, iwk);

		this.saveListener.save();
	}

	@Override
	public void putMemento(final IVelreviaMemento memento) {
		assert false : "not implemented";
	}

	@Override
	public void putString(final String key, final String value) {
		final EOString swk = new EOString(value, key);
		addObject(this.strings, swk);

		this.saveListener.save();
	}

	@Override
	public void putBoolean(final String key, final boolean value) {
		final EOBoolean bwk = new EOBoolean(Boolean.valueOf(value), key);
		addObject(this.booleans, bwk);

		this.saveListener.save();
	}

	@Override
	public void putTextData(final String data) {
		this.textNode = data;

		this.saveListener.save();
	}

	public String getRequesterID() {
		return this.requesterID;
	}

	@Override
	public String getType() {
		return this.type;
	}

	/**
	 * The type, text and requester ID are written as attributes; the value lists and children go
	 * through writeChildrenToXML.
	 */
	@Override
	protected void appendAttributesToXML(final WriteContext writeContext)
			throws EXEncoderException {
		super.appendAttrToXML(writeContext, TYPE_TAG, this.type);
		super.appendAttrToXML(writeContext, TEXTNODE_TAG, this.textNode);
		super.appendAttrToXML(writeContext, REQUESTER_ID_TAG, this.requesterID);
	}

	/**
	 * Accepts only the three names written by appendAttributesToXML and returns false for any
	 * other name.
	 */
	@Override
	protected boolean setAttributeFromXML(final String name, final String value) {
		if (name.equals(REQUESTER_ID_TAG)) {
			this.requesterID = value;
			return true;
		} else if (name.equals(TEXTNODE_TAG)) {
			this.textNode = value;
			return true;
		} else if (name.equals(TYPE_TAG)) {
			this.type = value;
			return true;
		}
		return false;
	}

	/**
	 * The text and ID are not counted here because they are attributes; returns false only when
	 * all five lists are empty.
	 */
	@Override
	protected boolean hasChildren() {

		if (this.children.isEmpty() && this.floats.isEmpty()
				&& this.integers.isEmpty() && this.strings.isEmpty()
				&& this.booleans.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Sorting works in place, so getChild and getChildren see the sorted order after any write.
	 * Sections are written in the order strings, floats, integers, booleans, children.
	 */
	@Override
	protected void writeChildrenToXML(final WriteContext writeContext,
			final int depth) throws EXEncoderException {

		Collections.sort(this.strings, ROLE_COMPARATOR);
		this.strings.writeXMLBody(writeContext, depth);

		Collections.sort(this.floats, ROLE_COMPARATOR);
		this.floats.writeXMLBody(writeContext, depth);

		Collections.sort(this.integers, ROLE_COMPARATOR);
		this.integers.writeXMLBody(writeContext, depth);

		Collections.sort(this.booleans, ROLE_COMPARATOR);
		this.booleans.writeXMLBody(writeContext, depth);

		Collections.sort(this.children, MEMENTO_COMPARATOR);
		this.children.writeXMLBody(writeContext, depth);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected boolean addChildFromXML(final EncodableObjectBase newChild) {
		if (newChild instanceof EOList) {
			final EOList<?> list = (EOList<?>) newChild;
			if (list.getRole().equals(STRINGS_TAG)) {
				this.strings = (EOList<EOEncodableObjectWithRole>) list;
				return true;
			} else if (list.getRole().equals(FLOATS_TAG)) {
				this.floats = (EOList<EOEncodableObjectWithRole>) list;
				return true;
			} else if (list.getRole().equals(INTEGERS_TAG)) {
				this.integers = (EOList<EOEncodableObjectWithRole>) list;
				return true;
			} else if (list.getRole().equals(BOOLEANS_TAG)) {
				this.booleans = (EOList<EOEncodableObjectWithRole>) list;
				return true;
			} else if (list.getRole().equals(CHILDREN_TAG)) {
				this.children.addAll((EOList<? extends EOVelreviaMemento>) list);
				return true;
			}
		} else if (newChild instanceof EOVelreviaMemento) {

			this.children.add((EOVelreviaMemento) newChild);
		}
		return false;
	}

	/**
	 * Returns false when the file cannot be opened for writing; otherwise returns what write
	 * reports.
	 */
	public boolean writeFile(final File file) {
		boolean success = false;
		try {
			final BufferedOutputStream b_out = new BufferedOutputStream(
					new FileOutputStream(file));
			success = write(b_out, true);
		} catch (final FileNotFoundException e) {
			success = false;
		}
		return success;
	}

	/**
	 * The try-with-resources block closes the given stream whether writing succeeds or fails. The
	 * lock on this means two write calls on the same memento cannot serialize it at the same time.
	 * Any exception, including an encoder error, is logged and gives false.
	 */
	private boolean write(final OutputStream b_out, final boolean formatOutput) {

		try (b_out) {
			synchronized (this) {
				writeToXMLStream(b_out, formatOutput);
			}
			return true;
		} catch (final Exception e) {
			logger.error("could not write stakeholder modifications to file", e);
			return false;
		}
	}
}
