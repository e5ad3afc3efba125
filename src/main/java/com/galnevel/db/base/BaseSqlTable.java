/*
 * Gives table classes a shared base for running JDBC work against an SqlDatabase and for building
 * parameterized SQL text. The database is not passed to the constructor: SqlDatabase.addTableToMap
 * sets it through setSqlDatabase, and that must happen before either withConnection overload runs.
 * Each withConnection call opens a fresh connection, hands it to a callback and closes it
 * afterwards, so subclass queries run inside such callbacks. The query builders only produce
 * strings with ? placeholders, and callers bind values in the same column order.
 */
package com.galnevel.db.base;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.function.Function;

public class BaseSqlTable {
    private SqlDatabase sqlDatabase;

    private final String tableName;

    protected BaseSqlTable(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Returns whatever the callback returns. Any exception is rethrown wrapped in a new
     * LocalDatabaseException that keeps the original message and cause. This covers exceptions
     * from opening the connection and from the callback, including a LocalDatabaseException thrown
     * by a nested call.
     */
    public <R> R withConnection(ExceptionThrowingFunction<Connection, R, Exception> consumer) {
        /* Automatically closes connection at the end */

        try (Connection connection = sqlDatabase.getConnection()) {
            return consumer.accept(connection);
        } catch (Exception e) {
            throw new LocalDatabaseException(e.getMessage(), e);
        }
    }

    /**
     * Uses the same connection handling and exception wrapping as the returning overload, for
     * callbacks that produce no value.
     */
    public void withConnection(NoReturnExceptionThrowingFunction<Connection, Exception> fn) {
        /* Automatically closes connection at the end */

        try (Connection connection = sqlDatabase.getConnection()) {
            fn.accept(connection);
        } catch (Exception e) {
            throw new LocalDatabaseException(e.getMessage(), e);
        }
    }

    protected Timestamp getCurrentTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * Uses the tableName argument, not the field. Example: ("Property", "key", "value") gives
     * INSERT INTO Property (key,value) VALUES (?,?), with one placeholder per column.
     */
    public String getInsertQuery(String tableName, String... columnNames) {
        StringBuilder insertQueryBuilder = new StringBuilder();
        insertQueryBuilder.append("INSERT INTO ").append(tableName).append(" (");

        // Joining column names
        String commaSeparatedColumns = String.join(",", columnNames);
        insertQueryBuilder.append(commaSeparatedColumns);
        insertQueryBuilder.append(") ");
        insertQueryBuilder.append("VALUES (");

        // Generating placeholders for each column
        String[] questionMarkArray = Arrays.stream(columnNames).map(column -> "?").toList().toArray(new String[0]);
        String commaSeparatedPlaceHolders = String.join(",", questionMarkArray);
        insertQueryBuilder.append(commaSeparatedPlaceHolders);

        insertQueryBuilder.append(")");

        return insertQueryBuilder.toString();
    }

    /**
     * Insert placeholders come first and update placeholders follow, so callers bind insert values
     * and then update values. Example: table t, conflict {id}, insert {id,name}, update {name}
     * gives INSERT INTO t (id,name) VALUES (?,?) ON CONFLICT (id) DO UPDATE SET name = ?.
     */
    public String getInsertOrUpdateQuery(
        String tableName,
        String[] conflictColumnNames,
        String[] insertColumnNames,
        String[] updateColumnNames
    ) {
        StringBuilder insertQueryBuilder = new StringBuilder();
        insertQueryBuilder.append("INSERT INTO ").append(tableName).append(" (");

        // Joining insert column names
        String commaSeparatedColumns = String.join(",", insertColumnNames);
        insertQueryBuilder.append(commaSeparatedColumns);
        insertQueryBuilder.append(") ");

        insertQueryBuilder.append("VALUES (");

        // Generating placeholders for insert parameters
        String[] questionMarkArray = Arrays.stream(insertColumnNames).map(column -> "?").toList().toArray(new String[0]);
        String commaSeparatedPlaceHolders = String.join(",", questionMarkArray);
        insertQueryBuilder.append(commaSeparatedPlaceHolders);
        insertQueryBuilder.append(") ");

        // With no update columns, the conflict columns are ignored and a plain insert ending in a
        // space is returned.
        if (updateColumnNames != null) {
            insertQueryBuilder.append("ON CONFLICT (");

            // Joining conflict column names
            String commaSeparatedConflictColumns = String.join(",", conflictColumnNames);
            insertQueryBuilder.append(commaSeparatedConflictColumns);
            insertQueryBuilder.append(") DO ");
            insertQueryBuilder.append("UPDATE SET ");

            // Adding update assignments with placeholders
            String updateColumnQuery = String.join(
                ",",
                Arrays.stream(updateColumnNames).map(column -> column + " = ?").toArray(String[]::new)
            );
            insertQueryBuilder.append(updateColumnQuery);
        }

        return insertQueryBuilder.toString();
    }

    /**
     * Example: size 3 gives "?, ?, ?", and a size of 0 or below gives an empty string.
     */
    protected String getInClauseParameters(int size) {
        StringBuilder inClause = new StringBuilder();
        for (int i = 0; i < size; i++) {
            inClause.append("?");
            if (i < size - 1) {
                inClause.append(", ");
            }
        }
        return inClause.toString();
    }

    /**
     * Binds each value as a string at consecutive positions starting at startIndex, which follows
     * JDBC's 1-based numbering. Values {a,b} starting at 2 fill parameters 2 and 3.
     */
    protected <T> void setInClauseParameters(
        PreparedStatement preparedStatement,
        int startIndex,
        Iterable<T> values,
        Function<T, String> mapperFn
    ) throws SQLException {
        int parameterIndex = startIndex;

        for (T value : values) {
            preparedStatement.setString(parameterIndex++, mapperFn.apply(value));
        }
    }

    public SqlDatabase getSqlDatabase() {
        return sqlDatabase;
    }

    public String getTableName() {
        return tableName;
    }

    public void setSqlDatabase(SqlDatabase sqlDatabase) {
        this.sqlDatabase = sqlDatabase;
    }

    @FunctionalInterface
    public interface ExceptionThrowingFunction<T, R, E extends Exception> {
        R accept(T input) throws E;
    }

    @FunctionalInterface
    public interface NoReturnExceptionThrowingFunction<T, E extends Exception> {
        void accept(T input) throws E;
    }
}
