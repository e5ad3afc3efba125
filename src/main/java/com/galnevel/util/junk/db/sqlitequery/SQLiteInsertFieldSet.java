/*
 * Builds the "(columns) VALUES (values)" part of an INSERT from one map, so each column stays
 * paired with its value.
 */
package com.galnevel.util.junk.db.sqlitequery;

import java.util.Map;

/**
 * This class stands for the column list and values part of an insert statement
 */
public class SQLiteInsertFieldSet implements ISQLiteStatement{
   private final String statement;

    public SQLiteInsertFieldSet(Map<String,String> insertFieldMap){
        StringBuilder fieldNames = new StringBuilder();
        StringBuilder fieldValues = new StringBuilder();
        for (Map.Entry<String, String> entry : insertFieldMap.entrySet()) {
            fieldNames.append(entry.getKey()).append(",");
            fieldValues.append(entry.getValue()).append(",");
        }
      // Values are written verbatim, so callers must pass SQL literals: {name: 'Ann', age: 3}
      // gives (name,age) VALUES ('Ann',3). An empty map throws at substring(0, -1).
      this.statement =  "("+fieldNames.substring(0, fieldNames.lastIndexOf(","))+") VALUES ("+fieldValues.substring(0, fieldValues.lastIndexOf(","))+")";
    }
    @Override
    public String getStatement() {
        return statement;
    }
}
