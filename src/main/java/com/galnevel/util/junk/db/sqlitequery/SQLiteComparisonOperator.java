/*
 * Null-test operators, each holding the SQL text that SQLiteWhere writes after a column name.
 */
package com.galnevel.util.junk.db.sqlitequery;

public enum SQLiteComparisonOperator {

    IS_NULL("IS NULL"),
    IS_NOT_NULL("IS NOT NULL");

    private final String value;

    SQLiteComparisonOperator(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
