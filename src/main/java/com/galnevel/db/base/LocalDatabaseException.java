/*
 * Unchecked exception that BaseSqlTable and SqlDatabase use to report database failures,
 * optionally carrying the underlying cause.
 */
package com.galnevel.db.base;

public class LocalDatabaseException extends RuntimeException {

    public LocalDatabaseException(String message) {
        super(message);
    }

    public LocalDatabaseException(String message, Throwable throwable) {
        super(message, throwable);
    }

}
