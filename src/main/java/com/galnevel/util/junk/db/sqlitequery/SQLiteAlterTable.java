/*
 * Builds one SQLite ALTER TABLE statement at construction and returns that same text from every
 * getStatement call. The operation decides which string arguments are used.
 */
package com.galnevel.util.junk.db.sqlitequery;

/**
 * Builds an sqlite ALTER TABLE statement for adding, dropping or renaming a column or renaming the table
 */
public class SQLiteAlterTable implements ISQLiteStatement{
    private final String statement;

    public SQLiteAlterTable(String tableName, String column,String columnType,SQLiteAlterTableOperations sqLiteAlterTableOperations){
        statement = createAlterStatement(tableName,column,columnType,sqLiteAlterTableOperations);
    }

    /**
     * RENAMECOLUMN takes the new column name from columnType. RENAMETABLE takes the new table name
     * from the column argument and ignores columnType, so ("t", "u", null, RENAMETABLE) gives
     * ALTER TABLE t RENAME TO u. Names are concatenated as given, without quoting.
     */
    private String createAlterStatement(String tableName, String columnName, String columnType, SQLiteAlterTableOperations operations){
        String statement;
        switch(operations){
            case ADD:
                statement = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType;
                break;
            case DROP:
                statement = "ALTER TABLE " + tableName + " DROP COLUMN " + columnName;
                break;
            case RENAMECOLUMN:
                statement = "ALTER TABLE " + tableName + " RENAME COLUMN " + columnName + " TO " + columnType;
                break;
            case RENAMETABLE:
                statement = "ALTER TABLE " + tableName + " RENAME TO " + columnName;
                break;
            default:
                statement = "";
        }
        return statement;
    }

    @Override
    public String getStatement() {
        return statement;
    }
}
