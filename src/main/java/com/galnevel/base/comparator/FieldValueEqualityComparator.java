package com.galnevel.base.comparator;

import java.util.Objects;

/**
 * Comparator for Field Values
 */
public final class FieldValueEqualityComparator {

    /**
     * Returns true if both source and target are equal else false
     *
     * @param excelValue : excel form value
     * @param dbValue    : database form value
     * @return boolean result
     */
    public static boolean equals(Object excelValue, Object dbValue) {
        // Two nulls count as equal; one null against a non-null is unequal, so the class-specific
        // comparators never receive null.
        if (excelValue == null && dbValue == null) {
            return true;
        } else if (excelValue != null && dbValue != null) {
            Class<?> excelValueCls = excelValue.getClass();
            Class<?> dbValueCls = dbValue.getClass();
            // Exact runtime classes must match, so a subclass and its parent compare unequal even
            // if their contents agree.
            if (!Objects.equals(excelValueCls, dbValueCls)) {
                return false;
            } else {
                // Unregistered classes fall back to the JSON-based default comparator.
                IFieldValueEqualityComparator comparator = FieldValueEqualityComparatorMap.getComparator(excelValueCls);
                return comparator.equals(excelValue, dbValue);
            }
        } else {
            return false;
        }
    }

    private FieldValueEqualityComparator() {
    }
}
