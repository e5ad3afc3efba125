/*
 * Immutable pair: the constructor sets both values once and the getters only read them back.
 * Neither value is checked for null.
 */
package com.galnevel.db.base;

/**
 * One key/value row of the Property table.
 */
public class Property {

    private final String key;
    private final String value;

    public Property(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
