/*
 * Base class for objects written as JSON through GsonPlus; toString gives the compact form.
 */
package com.galnevel.util.gson;

public abstract class GsonDto {

  public final String toJson() {
    return GsonPlus.toJsonString(this);
  }

  public final String toJsonPretty() {
    return GsonPlus.toJsonPretty(this);
  }

  /**
   * isCto, isDone and canSerialize are non-final hooks that return fixed defaults here, and
   * subclasses may override them.
   */
  public boolean isCto () {
    return false;
  }

  public boolean isDone () {
    return false;
  }

  @Override
  public String toString() {
    return toJson();
  }

  public boolean canSerialize() {
    return true;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof GsonDto other)) return false;
    if (!other.canEqual((Object)this)) return false;
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof GsonDto;
  }

  @Override
  public int hashCode() {
    int result = 1;
    return result;
  }
}
