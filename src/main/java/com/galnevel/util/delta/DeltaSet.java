/*
 * An insertion-ordered set that compares itself, as the new state, with another set. It reports
 * added and dropped elements as a Delta and never reports updates.
 */
package com.galnevel.util.delta;

import java.util.LinkedHashSet;
import java.util.Set;

public final class DeltaSet<K> extends LinkedHashSet<K> {

  // ----------------------------------------------------------------------
  // PUBLIC CONSTRUCTION
  // ----------------------------------------------------------------------
  public DeltaSet() {
    super();
  }

  public DeltaSet(Set<K> set) {
    super();
    addAll(set);
  }

  // ----------------------------------------------------------------------
  // PUBLIC FUNCTIONS
  // ----------------------------------------------------------------------
  public Delta<K> getDelta(Set<K> that) {
    final Delta<K> delta = new Delta<>();
    // A null set counts as empty, so every element becomes an insert. Example: {a, b} against {b,
    // c} gives inserts [a] and removes [c].
    if (that == null) {
      delta.inserts.addAll(this);
    } else {

      for (K key : this) {
        if (!that.contains(key))
          delta.inserts.add(key);
      }
      for (K key : that) {
        if (!this.contains(key))
          delta.removes.add(key);
      }
    }

    return delta;
  }

}
