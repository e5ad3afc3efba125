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
		compute(key, (k, valueSet) -> {
			valueSet = ensureValueSet(valueSet);
			valueSet.put(value);
			return valueSet;
		});
	}

	public void add(K key, V[] values) {
		compute(key, (k, valueSet) -> {
			valueSet = ensureValueSet(valueSet);
			valueSet.put(values);
			return valueSet;
		});
	}

	/**
	 * Removing the last value also removes the key, so getSet then returns null rather than an
	 * empty array.
	 */
	public void remove(K key, V value) {
		// The adds and this remove each run under the key's lock, so a value added while the last
		// one is removed is not put into a set that is then dropped.
		computeIfPresent(key, (k, valueSet) -> {
			valueSet.remove(value);
			return valueSet.isEmpty() ? null : valueSet;
		});
	}

	private SysIdSet<V> ensureValueSet(SysIdSet<V> valueSet) {
		return valueSet == null ? new SysIdSet<>(valueCls) : valueSet;
	}
}
