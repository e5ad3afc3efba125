package com.galnevel.util.junk.db.sqlitequery;

/**
 * Delete the element from table 
 */
public class SQLiteDelete implements ISQLiteStatement{
    @Override
    public String getStatement() {
        // Only the verb with a trailing space. FROM and the table name must follow.
        return "DELETE ";
    }
}
