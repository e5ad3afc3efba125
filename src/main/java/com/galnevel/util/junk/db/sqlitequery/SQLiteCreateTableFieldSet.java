/*
 * Turns column-to-type pairs, plus optional extra words per column, into the parenthesised column
 * list of a CREATE TABLE, in map iteration order.
 */
package com.galnevel.util.junk.db.sqlitequery;

import java.util.List;
import java.util.Map;

/**
 * Creating the set of column for each table
 */
public class SQLiteCreateTableFieldSet implements ISQLiteStatement{
    private final String statement;
    public SQLiteCreateTableFieldSet(Map<String,String> fields, Map<String, List<String>> features){
        StringBuilder createStatementString = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String fieldName = field.getKey();
            String fieldType = field.getValue();
            String feature = features.containsKey(fieldName) ? String.join(" ", features.get(fieldName)) : "";
            createStatementString.append(fieldName).append(" ").append(fieldType).append(" ").append(feature).append(", ");
        }
        // Cutting at the last comma removes the trailing separator. {id: INTEGER} with features
        // {id: [PRIMARY KEY]} gives " (id INTEGER PRIMARY KEY)". An empty fields map has no comma,
        // so substring(0, -1) throws.
        this.statement = " ("+createStatementString.substring(0, createStatementString.lastIndexOf(","))+")";
    }
    @Override
    public String getStatement() {
        return statement;
    }
}
