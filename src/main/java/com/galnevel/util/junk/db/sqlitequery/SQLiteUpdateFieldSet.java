/*
 * Joins column-to-value pairs into the assignment list of an UPDATE, writing values verbatim.
 */
package com.galnevel.util.junk.db.sqlitequery;

import java.util.Map;

/**
 * Create an update field set of column and new value pairs
 */
public class SQLiteUpdateFieldSet implements ISQLiteStatement{
    private final String statement;
    public SQLiteUpdateFieldSet(Map<String,String> statements){
        StringBuilder statement = new StringBuilder();
        for (Map.Entry<String, String> entry : statements.entrySet()) {
            statement.append(entry.getKey()).append(" = ").append(entry.getValue()).append(" , ");
        }
        // Cutting at the last comma leaves a trailing space: {a: 1, b: 'x'} gives "a = 1 , b = 'x'
        // ". An empty map throws.
        this.statement = statement.substring(0, statement.lastIndexOf(","));
    }
    @Override
    public String getStatement() {
        return statement;
    }
}
