/*
 * Keeps a value-to-key map beside the normal map, so getKey is a single lookup. When two keys
 * share a value, getKey returns the one put last.
 */
package com.norralor.Record;

import java.util.HashMap;
import java.util.Map;

// HashMap that also keeps a value-to-key index
class BidirectionalMap<K, V> extends HashMap<K, V> {
	Map<V,K> reverse = new HashMap<V, K>();
	
	public K getKey(V value) {
	    return reverse.get(value);
	}
	
	@Override
	public V put(K key, V value) {
	    // Drops the old value's reverse entry before the key is remapped, so getKey no longer
	    // finds the key through its old value.
	    if (containsKey(key)) reverse.remove(get(key));
	    reverse.put(value, key);
	    return super.put(key, value);
	}

	@Override
	public V remove(Object key) {
	    if (containsKey(key)) reverse.remove(get(key));
	    return super.remove(key);
	}
}
