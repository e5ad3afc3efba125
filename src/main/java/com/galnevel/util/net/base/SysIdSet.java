package com.galnevel.util.net.base;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.util.plus.ArrayPlus;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Set;

/**
 * Set of ids kept as a sorted array; an empty set is stored as null. Every method except
 * putAll(SysIdSet) synchronizes on this instance.
 */
public class SysIdSet<T extends SysId>
{
	private final Class<T> valueCls;

	private T[] values;

	public SysIdSet(Class<T> cls)
	{
		this.valueCls = cls;
	}

	public SysIdSet(Class<T> cls, T[] values)
	{
		this(cls);
		if (values != null)
		{
			// The caller's array is sorted in place and kept, not copied, so later outside changes
			// affect this set.
			Arrays.sort(values);
			this.values = values;
		}
	}

	/**
	 * Null values returned as an empty array.
	 */

	public synchronized T[] getValues()
	{
		// The stored array itself is returned, not a copy; a new empty array is made when the set
		// is empty.
		return values == null ? (T[]) Array.newInstance(valueCls, 0) : values;
	}

	public synchronized boolean isEmpty()
	{
		return size() == 0;
	}

	@Override
	public synchronized String toString()
	{
		return Arrays.toString(values);
	}

	/**
	 * Returns true when present.
	 */

	public synchronized boolean contains(T value)
	{
		return values != null && ArrayPlus.contains(values, value, true);
	}

	/**
	 * Adds the value and returns true when added.
	 */

	public synchronized boolean put(T value)
	{
		if (values == null)
		{
			values = (T[]) Array.newInstance(valueCls, 0);
			// The first value goes into a new one-element array.
			values = ArrayPlus.append(values, value);
			return true;
		}

		T[] newValues = ArrayPlus.put(values, value, true);
		// ArrayPlus.put returns the same array when nothing was added, so an identity check
		// detects a duplicate.
		boolean flag = newValues != values;
		values = newValues;
		return flag;
	}

	/**
	 * Adds the values and returns true when any added.
	 */

	public synchronized boolean put(Set<T> values)
	{
		boolean flag = false;

		// Each value is added on its own, so the result is true if at least one was new.
		for (T value : values)
			if (put(value))
				flag = true;

		return flag;
	}

	/**
	 * Adds the values and returns true when any added.
	 */

	public synchronized boolean put(T[] values)
	{
		boolean flag = false;

		for (T value : values)
			if (put(value))
				flag = true;

		return flag;
	}

	/**
	 * Adds all values. A null set is ignored.
	 */

	public void putAll(SysIdSet<T> set)
	{
		// The other set's array is read under its own lock and then added under this one.
		if (set != null)
			putAll(set.getValues());
	}

	/**
	 * Adds all values. A null array is ignored.
	 */

	public synchronized void putAll(T[] values)
	{
		if (values != null)
			for (T value : values)
				put(value);
	}

	/**
	 * Removes the item and returns true when found/removed.
	 */

	public synchronized boolean remove(T value)
	{
		if (values != null)
		{
			int index = ArrayPlus.findIndex(values, value, true);
			if (index >= 0)
			{
				values = ArrayPlus.removeAt(values, index);
				// Keeps the rule that an empty set is stored as null.
				if (values.length == 0)
					values = null;
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the items. Missing items are ignored.
	 */

	public synchronized void removeAll(T[] values)
	{
		if (values != null)
			for (T value : values)
				remove(value);
	}

	/**
	 * Removes all values.
	 */

	public synchronized void removeAll()
	{
		values = null;
	}

	/**
	 * Returns the number of items.
	 */

	public synchronized int size()
	{
		return values == null ? 0 : values.length;
	}

	public synchronized String toDebug()
	{
		StringBuilder buff = new StringBuilder();

		boolean first = true;
		for (T value : getValues())
		{
			if (first)
				first = false;
			else
				buff.append(", ");

			buff.append(value);
		}
		return buff.toString();
	}

	/**
	 * If exists, it is removed; otherwise it is added.
	 */

	public synchronized void toggle(T value)
	{
		// Runs atomically because the whole method holds the instance lock.
		if (contains(value))
			remove(value);
		else
			put(value);
	}
}
