package com.galnevel.util.plus;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Arrays used as small sets; a sorted array is searched by binary search. */
public final class ArrayPlus {

    private ArrayPlus() {
    }

    public static <T> T[] append(T[] values, T value) {
        // Always copies; the caller's array is left untouched and must be non-null.
        T[] newValues = Arrays.copyOf(values, values.length + 1);
        newValues[values.length] = value;
        return newValues;
    }

    public static <T> boolean contains(T[] values, T value) {
        return contains(values, value, false);
    }

    public static <T> boolean contains(T[] values, T value, boolean sorted) {
        return findIndex(values, value, sorted) >= 0;
    }

    /** The value's index, or a negative number when absent. */
    public static <T> int findIndex(T[] values, T value, boolean sorted) {
        // values must be sorted by natural order; a miss returns -(insertion point) - 1.
        if (sorted) return Arrays.binarySearch(values, value);
        for (int i = 0; i < values.length; i++) {
            // Matches by equals, and a null value matches a null slot.
            if (values[i] == null ? value == null : values[i].equals(value)) return i;
        }
        return -1;
    }

    /** Adds the value (in order when sorted); returns the same array when it is present already. */
    public static <T> T[] put(T[] values, T value, boolean sorted) {
        int index = findIndex(values, value, sorted);
        // Returns the very same array, so an identity check shows nothing was added.
        if (index >= 0) return values;
        if (!sorted) return append(values, value);
        // Inserting 4 into [1, 3, 5] finds -3, so at = 2 and the result is [1, 3, 4, 5].
        int at = -index - 1;
        // Array.newInstance keeps the runtime component type, so a String[] stays a String[].
        @SuppressWarnings("unchecked") T[] newValues = (T[]) Array.newInstance(values.getClass().getComponentType(), values.length + 1);
        System.arraycopy(values, 0, newValues, 0, at);
        newValues[at] = value;
        System.arraycopy(values, at, newValues, at + 1, values.length - at);
        return newValues;
    }

    public static <T> T[] removeAt(T[] values, int index) {
        // index must lie in 0..length-1; an empty array throws NegativeArraySizeException.
        @SuppressWarnings("unchecked") T[] newValues = (T[]) Array.newInstance(values.getClass().getComponentType(), values.length - 1);
        System.arraycopy(values, 0, newValues, 0, index);
        // Removing index 1 from [a, b, c] copies a, then c, giving [a, c].
        System.arraycopy(values, index + 1, newValues, index, values.length - index - 1);
        return newValues;
    }

    /** The values as a set in their order; null gives an empty set. */
    public static <T> Set<T> getSet(T[] values) {
        // LinkedHashSet keeps array order and drops later duplicates.
        return values == null ? new LinkedHashSet<>() : new LinkedHashSet<>(Arrays.asList(values));
    }
}
