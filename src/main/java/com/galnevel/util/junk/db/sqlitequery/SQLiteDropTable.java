package com.galnevel.util.junk.db.sqlitequery;

/**
 * Dropping table by table name as the parameter of method 
 */
public class SQLiteDropTable implements ISQLiteStatement{
    private final String statement;

    public SQLiteDropTable(String tableName){
        this.statement = tableName;
    }
    @Override
    public String getStatement() {
        // There is no IF EXISTS, so running this for a missing table fails.
        return "DROP TABLE "+statement;
    }
}
