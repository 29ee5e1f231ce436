package de.welreren.lib.xml.parameter;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.XMLContext;

/**
 * A group of settings that is kept as one element of a parameter file.
 */
public abstract class EOParameterSet extends EOEncodableObject {

	protected EOParameterSet(String tag) {
		super(tag);
	}

	protected EOParameterSet(String tag, XMLContext xmlContext) {
		super(tag, xmlContext);
	}

	/**
	 * Called before the parameter file is read into this set.
	 */
	public abstract void reset();
}
