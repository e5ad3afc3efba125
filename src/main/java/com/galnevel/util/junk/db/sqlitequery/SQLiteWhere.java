/*
 * Builds a WHERE condition from a null test, raw text, a value, a value list or a group of other
 * conditions. The and() overloads rewrite the condition in place and return the same object.
 * Combining reads the raw condition, and only getStatement adds WHERE, so nested conditions never
 * repeat it.
 */
package com.galnevel.util.junk.db.sqlitequery;

import com.galnevel.util.plus.MiscPlus;

import java.util.Collection;
import java.util.List;

/**
 * This class stands the entry point of filter for each query as a builder pattern 
 */
public class SQLiteWhere implements ISQLiteStatement{
    private String statement;

    public SQLiteWhere(String column, SQLiteComparisonOperator type) {
        statement = String.format("%s %s", column, type.getValue());
    }

    public SQLiteWhere(String statement){
        this.statement = statement;
    }


    public SQLiteWhere(String column, String operator, Object value) {
        if(value instanceof String){
            // String values are quoted, with embedded quotes doubled: ("name", "=", "O'Brien")
            // gives name = 'O''Brien'. Other values use toString, and a null value prints as null.
            statement = String.format("%s %s '%s'", column, operator, String.valueOf(value).replace("'", "''"));
        }else{
            statement = String.format("%s %s %s", column, operator, value);
        }
    }

    public SQLiteWhere(String column, String operator, Collection<?> values) {
        StringBuilder prepareStatement = new StringBuilder();
        for (Object object : values) {
          if(!prepareStatement.isEmpty()){
              prepareStatement.append(", ");
          }
          // Strings are quoted and escaped as above, and other elements use toString: ("id", "IN",
          // ["a", 2]) gives id IN ('a', 2). An empty collection gives id IN ().
          prepareStatement.append(object instanceof String ? "'" + ((String) object).replace("'", "''") + "'" : object.toString());
        }
        this.statement =  String.format("%s %s %s", column, operator, "("+prepareStatement+")");
    }

    public SQLiteWhere(List<SQLiteWhere> conditions, boolean isAnd) {
        MiscPlus.assertNotNullOrEmpty("queries", conditions);
        String operator = isAnd ? " AND " : " OR ";
        StringBuilder prepareStatement = new StringBuilder();
        for (SQLiteWhere whereQuery : conditions) {
            if(!prepareStatement.isEmpty()){
                prepareStatement.append(operator);
            }
            // Each condition is parenthesised and the group is wrapped again: a = 1 and b IS NULL
            // with isAnd true give ((a = 1) AND (b IS NULL)).
            prepareStatement.append("(").append(whereQuery.statement).append(")");
        }
        statement =  "("+prepareStatement+")";
    }


    public SQLiteWhere and(SQLiteWhere query) {
        return and(query.statement);
    }

    public SQLiteWhere and(String query) {
        MiscPlus.assertNotNull("whereStatement", query);
        statement = "(" + statement + ") AND (" + query + ")";
        return this;
    }

    public SQLiteWhere and(String format, Object... arguments) {
        MiscPlus.assertNotNull("whereClause", format);
        // Unlike the value constructors, this inserts format arguments without quoting or
        // escaping.
        statement = "(" + statement + ") AND (" + String.format(format, arguments) + ")";
        return this;
    }

    @Override
    public String getStatement() {
        return "WHERE (" + statement + ")";
    }
}
