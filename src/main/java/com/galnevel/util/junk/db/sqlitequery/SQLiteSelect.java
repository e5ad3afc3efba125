package com.galnevel.util.junk.db.sqlitequery;

/**
 * Fetching data from database with with select and do the query based on sqlite syntax
 */
public class SQLiteSelect implements ISQLiteStatement{

    private final String columns;
    private final String tableName;

    /**
     * A single column argument selects this constructor over the varargs one. "all" in any letter
     * case becomes *, and any other text is used as given.
     */
    public SQLiteSelect(String tableName,String listcolumns){
        this.columns = listcolumns.equalsIgnoreCase("all") ? " * " : listcolumns;
        this.tableName = tableName;
    }

    /**
     * Two or more names are joined with commas and no spaces, for example "a,b".
     */
    public SQLiteSelect(String tableName,String... listcolumns){
        this.columns = String.join(",",listcolumns);
        this.tableName  = tableName;
    }

    @Override
    public String getStatement() {
        return "SELECT "+this.columns+" FROM "+this.tableName;
    }
}
