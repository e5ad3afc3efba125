package com.galnevel.api.meta.base;

import java.util.Objects;

/** A string wrapped in its own type; written to JSON as the bare string. */
public class AnyValue {
    public String value;

    public AnyValue() {
    }

    @Override
    public boolean equals(Object o) {
        // Exact class match: an AnyTime and a GeoPoint holding the same string are unequal; two
        // null values are equal.
        return o != null && o.getClass() == getClass() && Objects.equals(((AnyValue) o).value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
