/*
 * Contract for per-type comparators: true when two same-class values match.
 */
package com.galnevel.base.comparator;

interface IFieldValueEqualityComparator {

    boolean equals(Object source, Object target);

}
