/*
 * Emits UPDATE, the stored table name, then SET with a trailing space, ready for assignments.
 */
package com.galnevel.util.junk.db.sqlitequery;

public class SQLiteUpdate implements ISQLiteStatement{

    private final String statement;

    public SQLiteUpdate(String tableName){
        this.statement = tableName;
    }
    @Override
    public String getStatement() {
        return "UPDATE " +this.statement+ " SET ";
    }
}
