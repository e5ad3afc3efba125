/*
 * Builds an ORDER BY clause with a leading space, either from a ready-made clause or from a map of
 * column to direction.
 */
package com.galnevel.util.junk.db.sqlitequery;

import java.util.Map;

/**
 * Create matcher for having results ASC DESC 
 */
public class SQLiteOrderBy implements ISQLiteStatement{
    private final String statement;

    public SQLiteOrderBy(String orderByClause){
        this.statement = orderByClause;
    }

    public SQLiteOrderBy(Map<String, String> columns) {
        StringBuilder statement = new StringBuilder();
        for (Map.Entry<String, String> entry : columns.entrySet()) {
            statement.append(entry.getKey()).append(" ").append(entry.getValue()).append(", ");
        }
        // Drops the trailing ", ": {name: ASC, age: DESC} gives "name ASC, age DESC". An empty map
        // has no comma and throws here.
        this.statement = statement.substring(0, statement.lastIndexOf(","));
    }

    @Override
    public String getStatement() {
        return " ORDER By "+statement ;
    }
}
