package com.galnevel.util.junk.db.sqlitequery;

/**
 *  This class stands an enum for sqlite alter table type
 *  Add Drop Column Rename Table 
 */
public enum SQLiteAlterTableOperations {
    /**
     * ADD and DROP act on a column, while RENAMETABLE renames the table itself.
     */
    ADD, DROP, RENAMECOLUMN, RENAMETABLE
}
