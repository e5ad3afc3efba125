/*
 * An insertion-ordered map that compares itself, as the new state, with another map taken as the
 * old state, and reports the differing keys as a Delta.
 */
package com.galnevel.util.delta;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiPredicate;

public final class DeltaMap<K, V> extends LinkedHashMap<K, V> {

  // ----------------------------------------------------------------------
  // PUBLIC CONSTRUCTION
  // ----------------------------------------------------------------------
  public DeltaMap() {
    super();
  }

  public DeltaMap(Map<K, V> map) {
    super();
    putAll(map);
  }

  public static <A, B> DeltaMap<A, B> emptyMap() {
    return new DeltaMap<>();
  }

  // ----------------------------------------------------------------------
  // PUBLIC FUNCTIONS
  // ----------------------------------------------------------------------
  public Delta<K> getDelta(Map<K, V> that) {
    return getDelta(that, Objects::equals);
  }

  /**
   * Keys of this map that are missing from that, or mapped to null there, become inserts. Keys
   * whose values fail equals become updates, and keys found only in that become removes. Example:
   * {a=1, b=2} against {b=3, c=4} gives inserts [a], updates [b], removes [c].
   */
  public Delta<K> getDelta(Map<K, V> that, BiPredicate<V, V> equals) {
    final Delta<K> delta = new Delta<>();
    if (that == null) {
      delta.inserts.addAll(keySet());
    } else {
      for (Map.Entry<K, V> entry : entrySet()) {
        final K key = entry.getKey();
        final V inThatValue = that.get(key);
        if (inThatValue == null) {
          delta.inserts.add(key);
        } else if (!equals.test(inThatValue, entry.getValue())) {
          delta.updates.add(key);
        }
      }
      for (K key : that.keySet()) {
        if (!this.containsKey(key)) {
          delta.removes.add(key);
        }
      }
    }

    return delta;
  }
}
