package de.welreren.lib.xml.encoding;

import java.util.HashMap;
import java.util.Map;

/**
 * A factory that looks the tag up among the constructors added with addConstructor.
 */
public abstract class AbstractEncodableObjectFactory implements IEncodableObjectFactory {

	/**
	 * Creates one kind of object.
	 */
	public interface IFactory {
		EncodableObjectBase createEO(XMLContext c);
	}

	private final Map<String, IFactory> constructors = new HashMap<String, IFactory>();

	protected void addConstructor(String tag, IFactory factory) {
		constructors.put(tag, factory);
	}

	/**
	 * Returns null for a tag that was not added.
	 */
	public EncodableObjectBase createEncodableObject(String tag, XMLContext c) {
		final IFactory factory = constructors.get(tag);
		return factory == null ? null : factory.createEO(c);
	}
}
