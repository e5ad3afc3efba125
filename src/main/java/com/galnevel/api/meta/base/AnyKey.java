package com.galnevel.api.meta.base;

import java.util.Objects;

/** A string wrapped in its own type; written to JSON as the bare string. */
public class AnyKey {
    public String key;

    public AnyKey() {
    }

    @Override
    public boolean equals(Object o) {
        // Matches on the exact class, so subclasses never equal; two null keys are equal.
        return o != null && o.getClass() == getClass() && Objects.equals(((AnyKey) o).key, key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }

    @Override
    public String toString() {
        // Null when key is unset.
        return key;
    }
}
