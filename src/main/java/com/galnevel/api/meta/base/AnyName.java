package com.galnevel.api.meta.base;

import java.util.Objects;

/** A string wrapped in its own type; written to JSON as the bare string. */
public class AnyName {
    public String name;

    public AnyName() {
    }

    @Override
    public boolean equals(Object o) {
        // Exact class match: subclasses holding equal strings are unequal, and two null names
        // count as equal.
        return o != null && o.getClass() == getClass() && Objects.equals(((AnyName) o).name, name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
