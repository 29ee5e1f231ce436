package com.velrevia.lib.memento;

/**
 * A tree of settings: each node has a type, an optional id, values of several kinds under string
 * keys, a text and child nodes.
 */
public interface IVelreviaMemento {

	/**
	 * Told of every change, so that the settings can be saved.
	 */
	interface ISaveListener {
		void save();
	}

	IVelreviaMemento createChild(String type);

	IVelreviaMemento createChild(String type, String id);

	IVelreviaMemento getChild(String type);

	IVelreviaMemento getChild(String type, String id);

	IVelreviaMemento[] getChildren(String type);

	IVelreviaMemento[] getChildren();

	Float getFloat(String key);

	String getID();

	Integer getInteger(String key);

	String getString(String key);

	Boolean getBoolean(String key);

	String getTextData();

	String getType();

	void putFloat(String key, float value);

	void putInteger(String key, int value);

	void putMemento(IVelreviaMemento memento);

	void putString(String key, String value);

	void putBoolean(String key, boolean value);

	void putTextData(String data);
}
