/*
 * Emits INSERT INTO followed by the stored table name, with nothing after it.
 */
package com.galnevel.util.junk.db.sqlitequery;

public class SQLiteInsert implements ISQLiteStatement{
    private final String statement;
    public SQLiteInsert(String tableName){
        this.statement = tableName;
    }
    @Override
    public String getStatement() {
        return "INSERT INTO "+statement;
    }
}
