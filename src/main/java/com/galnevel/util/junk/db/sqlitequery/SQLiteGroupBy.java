/*
 * Builds a GROUP BY clause with a leading space. The varargs constructor joins names with commas,
 * so ("a", "b") gives " GROUP BY a,b".
 */
package com.galnevel.util.junk.db.sqlitequery;

/**
 * Grouping table data by one or more columns
 */
public class SQLiteGroupBy implements ISQLiteStatement{
    private final String statement;

    public SQLiteGroupBy(String groupByClause){
        this.statement = groupByClause;
    }

    public SQLiteGroupBy(String... groupByClause){
        this.statement = String.join(",",groupByClause);
    }
    @Override
    public String getStatement() {
        return " GROUP BY "+statement;
    }
}
