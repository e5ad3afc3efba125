/*
 * Common contract for query fragments: each implementation returns its SQL text from getStatement.
 */
package com.galnevel.util.junk.db.sqlitequery;

public interface ISQLiteStatement {
    String getStatement();
}
