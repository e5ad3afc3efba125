/*
 * Stores a table name and prefixes it with CREATE TABLE; the returned text carries no column list.
 */
package com.galnevel.util.junk.db.sqlitequery;

/**
 * Creating table with table name
 */
public class SQLiteCreateTable implements ISQLiteStatement{
    private final String statement;
    public SQLiteCreateTable(String tableName){
        this.statement = tableName;
    }

    @Override
    public String getStatement() {
        return "CREATE TABLE "+statement;
    }
}
