/*
 * Wraps a primitive long array, so its elements cannot be null; only the array can.
 */
package com.galnevel.api.meta.base.dto;

public class StudioSetOfNumber extends StudioBase {

  public long[] valueSet;

}
