package com.galnevel.util.net.base;

import com.galnevel.api.meta.base.SysId;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Thread-safe map from a key to a set of values; the map's own get/remove are inherited, and an
 * emptied set is dropped so no empty set stays.
 */
public class SysIdSysIdSetMap<K extends SysId, V extends SysId> extends ConcurrentHashMap<K, SysIdSet<V>> {
	private final Class<V> valueCls;

	public SysIdSysIdSetMap(Class<V> valueCls) {
		this.valueCls = valueCls;
	}

	public V[] getSet(K key) {
		SysIdSet<V> valueSet = get(key);
		return valueSet == null ? null : valueSet.getValues();
	}

	public V[] removeSet(K key) {
		SysIdSet<V> valueSet = remove(key);
		return valueSet == null ? null : valueSet.getValues();
	}

	public void add(K key, V value) {
		SysIdSet<V> valueSet = ensureValueSet(key);
		valueSet.put(value);
	}

	public void add(K key, V[] values) {
		SysIdSet<V> valueSet = ensureValueSet(key);
		valueSet.put(values);
	}

	/**
	 * Removing the last value also removes the key, so getSet then returns null rather than an
	 * empty array.
	 */
	public void remove(K key, V value) {
		SysIdSet<V> valueSet = get(key);
		if (valueSet != null) {
			valueSet.remove(value);
			if (valueSet.isEmpty()) {
				remove(key);
			}
		}
	}

	private SysIdSet<V> ensureValueSet(K key) {
		SysIdSet<V> valueSet = get(key);
		if (valueSet == null) {
			valueSet = new SysIdSet<>(valueCls);
			// putIfAbsent makes two threads racing on a new key share one set, so a value added by
			// the losing thread is not lost.
			SysIdSet<V> oldValueSet = putIfAbsent(key, valueSet);
			if (oldValueSet != null) {
				valueSet = oldValueSet;
			}
		}
		return valueSet;
	}
}
