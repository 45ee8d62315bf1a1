package com.brilatix.photostudio.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most capacity entries; a put beyond it drops the entry used least recently.
 */
public class LRUCache<K, V> {

	private final LinkedHashMap<K, V> map;

	public LRUCache(final int capacity) {
		map = new LinkedHashMap<K, V>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > capacity;
			}
		};
	}

	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized void put(K key, V value) {
		map.put(key, value);
	}
}
