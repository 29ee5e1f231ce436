package com.velrevia.lib.java.maps;

/**
 * A map that can be read by key.
 */
public interface IMap_<K, V> {
	V getByKey(K key);
}
