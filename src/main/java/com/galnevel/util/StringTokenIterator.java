/*
 * Splits a string once, when the iterator is built, and hands out the pieces in order through the
 * standard Iterator contract.
 */
package com.galnevel.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class StringTokenIterator implements Iterator<String> {

  // ----------------------------------------------------------------------
  // PRIVATE
  // ----------------------------------------------------------------------
  private final String[] segments;
  private int currentIndex = 0;

  // ----------------------------------------------------------------------
  // PUBLIC CONSTRUCTION
  // ----------------------------------------------------------------------
  public StringTokenIterator(String value, String delimiter) {
    // The delimiter is a regular expression, so characters such as . or | must be escaped to be
    // taken literally. Trailing empty pieces are dropped: "a,,b,," split by "," yields a, an empty
    // string, then b.
    segments = value.split(delimiter);
  }

  // ----------------------------------------------------------------------
  // PUBLIC FUNCTION
  // ----------------------------------------------------------------------
  @Override
  public boolean hasNext() {
    return (segments != null && currentIndex < segments.length);
  }

  @Override
  public String next() {
    if (hasNext()) return segments[currentIndex++];
    throw new NoSuchElementException();
  }

}
