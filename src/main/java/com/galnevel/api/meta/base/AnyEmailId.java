package com.galnevel.api.meta.base;

import java.util.Objects;

/** A string wrapped in its own type; written to JSON as the bare string. */
public class AnyEmailId {
    public String emailId;

    public AnyEmailId() {
    }

    @Override
    public boolean equals(Object o) {
        // Matches on the exact class, so a subclass never equals; two null emailIds are equal.
        return o != null && o.getClass() == getClass() && Objects.equals(((AnyEmailId) o).emailId, emailId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(emailId);
    }

    @Override
    public String toString() {
        // Null when emailId is unset.
        return emailId;
    }
}
