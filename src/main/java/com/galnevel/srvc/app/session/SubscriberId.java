package com.galnevel.srvc.app.session;

import java.util.Objects;

/**
 * Names a local subscriber of topics; equal names are the same subscriber.
 */
public class SubscriberId {

    private final String id;

    public SubscriberId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash follow the id string alone, so instances built from the same text
        // match in maps and sets.
        return o instanceof SubscriberId && Objects.equals(id, ((SubscriberId) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return id;
    }

}
