package com.velrevia.lib.java.collectionmaps;

import java.util.HashMap;
import java.util.Map;

/**
 * A map with a key of two parts.
 */
public class MapMap<K1, K2, V> {

	private final Map<K1, Map<K2, V>> maps = new HashMap<K1, Map<K2, V>>();

	/**
	 * @return null if nothing was put under the two keys
	 */
	public V get(K1 key1, K2 key2) {
		final Map<K2, V> map = maps.get(key1);
		return map == null ? null : map.get(key2);
	}

	public void put(K1 key1, K2 key2, V value) {
		maps.computeIfAbsent(key1, k -> new HashMap<K2, V>()).put(key2, value);
	}
}
