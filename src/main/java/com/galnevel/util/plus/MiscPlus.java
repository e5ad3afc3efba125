/*
 * Static helpers: null checks that throw AssertionError whether or not JVM assertions are enabled,
 * and a sleep that never throws InterruptedException.
 */
package com.galnevel.util.plus;

import java.util.Collection;

public final class MiscPlus {

    private MiscPlus() {
    }

    public static void assertNotNull(String name, Object value) {
        if (value == null) throw new AssertionError(name + " is null");
    }

    public static void assertNotNullOrEmpty(String name, Collection<?> value) {
        if (value == null || value.isEmpty()) throw new AssertionError(name + " is null or empty");
    }

    /** Sleeps; an interrupt ends the sleep early and keeps the thread's interrupt flag. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the flag so code further up can still see the interrupt. The method returns
            // early without signalling that it did.
            Thread.currentThread().interrupt();
        }
    }
}
