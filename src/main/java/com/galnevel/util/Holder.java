package com.galnevel.util;

/** Carries one value through a pipeline step. */
public class Holder<T> {
    /**
     * Final, so the held value cannot be swapped; it may be null.
     */
    private final T value;

    public Holder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
