/*
 * Collects the keys that differ between a new and an old collection, split into removes, inserts
 * and updates. DeltaMap and DeltaSet fill the public lists directly, and callers read them through
 * the has methods.
 */
package com.galnevel.util.delta;

import java.util.LinkedList;
import java.util.List;

public final class Delta<K> {

  // ----------------------------------------------------------------------
  // PUBLIC
  // ----------------------------------------------------------------------
  /**
   * Keys for which there are removes
   */
  public final List<K> removes;
  /**
   * Keys for which there are inserts
   */
  public final List<K> inserts;
  /**
   * Keys for which there are updates
   */
  public final List<K> updates;

  // ----------------------------------------------------------------------
  // PUBLIC CONSTRUCTION
  // ----------------------------------------------------------------------
  public Delta() {
    // Linked lists keep the keys in the order the comparison met them.
    removes = new LinkedList<>();
    inserts = new LinkedList<>();
    updates = new LinkedList<>();
  }

  // ----------------------------------------------------------------------
  // PUBLIC FUNCTIONS
  // ----------------------------------------------------------------------
  public boolean hasDeletes() {
    // True when the removes list is non-empty.
    return !removes.isEmpty();
  }

  public boolean hasDelta() {
    // True when any of the three lists holds a key.
    return hasInserts() || hasUpdates() || hasDeletes();
  }

  public boolean hasInserts() {
    return !inserts.isEmpty();
  }

  public boolean hasUpdates() {
    return !updates.isEmpty();
  }
}
