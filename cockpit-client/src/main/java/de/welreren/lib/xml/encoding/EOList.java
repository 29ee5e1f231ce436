/*
 * Keeps its entries in an ArrayList and exposes them through the List interface by plain
 * delegation, so one object is both a collection for callers and an XML element with a role
 * attribute. Writing casts each non-null entry to EncodableObjectBase, so every non-null entry
 * must be one. Decoding adds each decoded child element as an entry without checking its type. An
 * empty list is written as a self-closing element.
 */
package de.welreren.lib.xml.encoding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A list of encodable objects, written as a "List" element whose children are its entries in
 * list order. Equality is identity, as for every encodable object.
 */
public class EOList<T> extends EOEncodableObjectWithRole implements List<T> {

	public static final String XML_NAME = "List";

	/**
	 * Entries may be any T while in memory, but writeChildrenToXML throws ClassCastException for a
	 * non-null entry that is not an EncodableObjectBase.
	 */
	private final List<T> elements = new ArrayList<T>();

	public EOList() {
		super(XML_NAME);
	}

	/**
	 * For example, new EOList<>("items") left empty is written as <List role="items"/>.
	 */
	public EOList(String role) {
		super(XML_NAME);
		setRole(role);
	}

	public EOList(XMLContext xmlContext) {
		super(XML_NAME, xmlContext);
	}

	@Override
	protected boolean hasChildren() {
		// A list that holds only nulls still counts as having children, so it is written as an
		// open and a close tag with nothing between them.
		return !elements.isEmpty();
	}

	/**
	 * Null entries are skipped.
	 */
	@Override
	protected void writeChildrenToXML(WriteContext writeContext, int depth) throws EXEncoderException {
		for (T element : elements) {
			if (element != null) {
				((EncodableObjectBase) element).writeXMLBody(writeContext, depth);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected boolean addChildFromXML(EncodableObjectBase newChild) {
		// The cast is unchecked, so a decoded child of any type is stored. A wrong T only fails
		// later, where a caller reads the entry as T.
		return elements.add((T) newChild);
	}

	public int size() { return elements.size(); }
	public boolean isEmpty() { return elements.isEmpty(); }
	public boolean contains(Object o) { return elements.contains(o); }
	public Iterator<T> iterator() { return elements.iterator(); }
	public Object[] toArray() { return elements.toArray(); }
	public <A> A[] toArray(A[] a) { return elements.toArray(a); }
	public boolean add(T e) { return elements.add(e); }
	public boolean remove(Object o) { return elements.remove(o); }
	public boolean containsAll(Collection<?> c) { return elements.containsAll(c); }
	public boolean addAll(Collection<? extends T> c) { return elements.addAll(c); }
	public boolean addAll(int index, Collection<? extends T> c) { return elements.addAll(index, c); }
	public boolean removeAll(Collection<?> c) { return elements.removeAll(c); }
	public boolean retainAll(Collection<?> c) { return elements.retainAll(c); }
	public void clear() { elements.clear(); }
	public T get(int index) { return elements.get(index); }
	public T set(int index, T element) { return elements.set(index, element); }
	public void add(int index, T element) { elements.add(index, element); }
	public T remove(int index) { return elements.remove(index); }
	public int indexOf(Object o) { return elements.indexOf(o); }
	public int lastIndexOf(Object o) { return elements.lastIndexOf(o); }
	public ListIterator<T> listIterator() { return elements.listIterator(); }
	public ListIterator<T> listIterator(int index) { return elements.listIterator(index); }
	public List<T> subList(int fromIndex, int toIndex) { return elements.subList(fromIndex, toIndex); }
	public void sort(Comparator<? super T> c) { elements.sort(c); }
}
