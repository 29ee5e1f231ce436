package de.welreren.lib.xml.parameter;

import de.welreren.lib.xml.encoding.XMLContext;

/**
 * The root element of a parameter file; its children are the parameter sets.
 */
public abstract class EOParameterSetRoot extends EOParameterSet {

	protected EOParameterSetRoot(String tag) {
		super(tag);
	}

	protected EOParameterSetRoot(String tag, XMLContext xmlContext) {
		super(tag, xmlContext);
	}
}
