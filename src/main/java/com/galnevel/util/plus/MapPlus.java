/*
 * Generic set and map helpers for inversion, containment tests, intersection and difference. Each
 * helper that builds a collection returns a new LinkedHashMap or LinkedHashSet that follows its
 * input's iteration order, and only removeMap changes an argument.
 */
package com.galnevel.util.plus;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.assertj.core.api.Assertions;

public class MapPlus {
    /**
     * Inverts a one-to-one map, checking with AssertJ that each value is non-null and unique. For
     * {a=1, b=1} the check fails on b with "Duplicate value, 1".
     */
    public static <K, V> Map<V, K> checkReverseMap(Map<K, V> map) {
        Map<V, K> revMap = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            K key = entry.getKey();
            V value = entry.getValue();
            Assertions.assertThat(value).as("Value required").isNotNull();
            Assertions.assertThat(revMap).as("Duplicate value, %s", value).doesNotContainKey(value);
            revMap.put(value, key);
        }
        return revMap;
    }

    /**
     * True when each subSet value equals the superSet value for the same key, so an empty subSet
     * gives true. Because get returns null for a missing key, a subSet entry with a null value
     * matches an absent key.
     */
    public static <K, V> boolean containsAll(Map<K, V> superSet, Map<K, V> subSet) {
        int i = 0;
        for (Map.Entry<K, V> subSetEntry : subSet.entrySet()) {
            K key = subSetEntry.getKey();

            V v1 = superSet.get(key);
            V v2 = subSetEntry.getValue();
            if (!Objects.equals(v1, v2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True at the first subSet entry whose value matches superSet, with the same null rule as
     * containsAll; an empty subSet gives false.
     */
    public static <K, V> boolean containsAny(Map<K, V> superSet, Map<K, V> subSet) {
        for (Map.Entry<K, V> subSetEntry : subSet.entrySet()) {
            if (Objects.equals(superSet.get(subSetEntry.getKey()), subSetEntry.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first subSet element, in its iteration order, that superSet also contains, or
     * null if there is none.
     */
    public static <V> V containsAny(Set<V> superSet, Set<V> subSet) {
        for (V value : subSet) {
            if (superSet.contains(value)) {
                return value;
            }
        }
        return null;
    }

    public static boolean hasContent(Collection<?> collection) {
        return collection != null && collection.size() > 0;
    }

    /**
     * Returns the elements of tgt that are not in src, which is what must be added to turn src
     * into tgt: src {a,b} and tgt {b,c} give {c}.
     */
    public static <V> Set<V> insertSet(Set<V> src, Set<V> tgt) {
        Set<V> set = new LinkedHashSet<>(tgt);
        set.removeAll(src);
        return set;
    }

    /**
     * Result entries follow the order of keys. Keys with a null value or no mapping are left out.
     */
    public static <K, V> Map<K, V> intersect(Map<K, V> map, Collection<K> keys) {
        Map<K, V> m = new LinkedHashMap<>(keys.size());
        for (K key : keys) {
            V value = map.get(key);
            if (value != null) {
                m.put(key, value);
            }
        }
        return m;
    }

    public static <V> Set<V> intersect(Set<V> src, Set<V> tgt) {
        Set<V> set = new LinkedHashSet<>(src);
        set.retainAll(tgt);
        return set;
    }

    /**
     * Removes the tgt keys from src in place and returns true if at least one removed key held a
     * non-null value.
     */
    public static <K, V> boolean removeMap(Map<K, V> src, Set<K> tgt) {
        boolean flag = false;
        if (src.size() > 0) {
            for (K key : tgt) {
                if (src.remove(key) != null) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Returns the elements of src that are not in tgt: src {a,b} and tgt {b,c} give {a}.
     */
    public static <V> Set<V> copyAndRemove(Set<V> src, Set<V> tgt) {
        Set<V> set = new LinkedHashSet<>(src);
        set.removeAll(tgt);
        return set;
    }

    /**
     * Groups keys by their value: {a=1, b=1, c=2} becomes {1=[a,b], 2=[c]}.
     */
    public static <K, V> Map<V, Set<K>> reverseMap(Map<K, V> map) {
        Map<V, Set<K>> revMap = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            K key = entry.getKey();
            V value = entry.getValue();
            revMap.computeIfAbsent(value, k -> new LinkedHashSet<>()).add(key);
        }
        return revMap;
    }

    /**
     * Flattens and inverts a multimap: {a=[1,2], b=[2]} becomes {1=[a], 2=[a,b]}. Null value sets
     * are skipped.
     */
    public static <K, V> Map<V, Set<K>> reverseMapSet(Map<K, Set<V>> map) {
        Map<V, Set<K>> revMap = new LinkedHashMap<>();
        for (Map.Entry<K, Set<V>> entry : map.entrySet()) {
            K key = entry.getKey();
            Set<V> valueSet = entry.getValue();
            if (valueSet != null) {
                for (V value : valueSet) {
                    revMap.computeIfAbsent(value, k -> new LinkedHashSet<>()).add(key);
                }
            }
        }
        return revMap;
    }

    /**
     * Single-key form: each value maps to a one-element set holding key, and a null set gives an
     * empty map.
     */
    public static <K, V> Map<V, Set<K>> reverseMapSet(K key, Set<V> valueSet) {
        Map<V, Set<K>> revMap = new LinkedHashMap<>();
        if (valueSet != null) {
            for (V value : valueSet) {
                revMap.computeIfAbsent(value, k -> new LinkedHashSet<>()).add(key);
            }
        }
        return revMap;
    }
}
