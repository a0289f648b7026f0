/*
 * Two-level hash map: each value is stored under a first key and then a second key, and an inner
 * map is created by the first put for a new first key.
 */
package au.com.obbetix.datafactory.common;

import java.util.HashMap;

public class DoubleKeyMap<K1, K2, V> {
	private HashMap<K1, HashMap<K2, V>> map = new HashMap<K1, HashMap<K2, V>>();
	
	/**
	 * Returns the live outer map, so changes made through it affect this instance.
	 */
	public HashMap<K1, HashMap<K2, V>> getMap() {
		return this.map;
	}

	/**
	 * Returns null when nothing was ever put under key1.
	 */
	public HashMap<K2, V> getSubMap(K1 key1) {
		return this.map.get(key1);
	}
	
	public void put(K1 key1, K2 key2, V value) {
		HashMap<K2, V> submap = this.map.get(key1);
		if (submap == null) {
			submap = new HashMap<K2, V>();
			this.map.put(key1, submap);
		}
		// Putting the same key pair again overwrites the earlier value.
		submap.put(key2, value);
	}
}
