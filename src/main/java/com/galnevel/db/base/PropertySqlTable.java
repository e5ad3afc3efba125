/*
 * Stores string key/value pairs in the table named Property, with columns key and value.
 * SqlDatabase registers it in every database and keeps the schema version there under DBVersion.
 * Each query method opens and closes its own connection through withConnection and wraps failures
 * in LocalDatabaseException. Rows are turned into Property objects by parseResult, which reads the
 * current row by column name.
 */
package com.galnevel.db.base;

import com.galnevel.util.AppLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public class PropertySqlTable extends BaseSqlTable {

    public final AppLog LOG = new AppLog(getClass());

    public static final String COLUMN_NAME_KEY = "key";
    public static final String COLUMN_NAME_VALUE = "value";

    public static final String TABLE_NAME = "Property";

    public PropertySqlTable() {
        super(TABLE_NAME);
    }

    /**
     * True when at least one row has this key; the row contents are not read.
     */
    public boolean isExist(String key) {
        return withConnection(connection -> {
            String selectQuery = "SELECT * FROM %s WHERE %s = ?".formatted(TABLE_NAME, COLUMN_NAME_KEY);

            PreparedStatement preparedStatement = connection.prepareStatement(selectQuery);

            preparedStatement.setString(1, key);
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                return resultSet.next();
            }
        });
    }

    /**
     * Inserts only when the key is absent. An existing value is kept unchanged and only a debug
     * message is logged. The existence check runs on its own connection, separate from the one
     * used for the insert.
     */
    public void ensure(String key, String value) {
        withConnection(connection -> {
            if (!isExist(key)) {
                String insertQuery = getInsertQuery(TABLE_NAME, COLUMN_NAME_KEY, COLUMN_NAME_VALUE);

                try (PreparedStatement preparedStatement = connection.prepareStatement(insertQuery)) {
                    preparedStatement.setString(1, key);
                    preparedStatement.setString(2, value);
                    preparedStatement.executeUpdate();
                }
            } else {
                LOG.debug("Data with the specified key already exists.");
            }
        });
    }

    /**
     * Returns null when no row has the key; otherwise returns the first matching row.
     */
    public Property get(String key) {
        return withConnection(connection -> {
            PreparedStatement preparedStatement = connection.prepareStatement(
                    "SELECT * FROM %s WHERE %s = ? LIMIT 1".formatted(TABLE_NAME, COLUMN_NAME_KEY)
            );

            preparedStatement.setString(1, key);
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                if (!resultSet.next()) {
                    return null;
                }

                return parseResult(resultSet);
            }
        });
    }

    /**
     * Deleting a missing key changes no rows and raises no error.
     */
    public void remove(String key) {
        withConnection(connection -> {
            PreparedStatement preparedStatement = connection.prepareStatement(
                    "DELETE FROM %s WHERE %s = ?".formatted(TABLE_NAME, COLUMN_NAME_KEY)
            );

            preparedStatement.setString(1, key);
            preparedStatement.executeUpdate();
        });
    }

    /**
     * Builds literal SQL instead of using placeholders. Example: key a and value it's give UPDATE
     * Property SET value = 'it''s' WHERE key = 'a'. A null value is formatted as the text null
     * inside quotes.
     */
    public String getUpdateStatement(String key, String value) {
        // Single quotes are doubled so values cannot break out of the SQL string literal
        String escapedValue = value == null ? null : value.replace("'", "''");
        String escapedKey = key == null ? null : key.replace("'", "''");
        return "UPDATE %s SET %s = '%s' WHERE %s = '%s'"
                .formatted(TABLE_NAME, COLUMN_NAME_VALUE, escapedValue, COLUMN_NAME_KEY, escapedKey);
    }

    /**
     * Parameter 1 is the new value and parameter 2 the key, matching the placeholder order. A
     * missing key inserts nothing and is only logged as no rows updated.
     */
    public void update(String key, String value) {
        withConnection(connection -> {
            PreparedStatement preparedStatement = connection.prepareStatement(
                    "UPDATE %s SET %s = ? WHERE %s = ?".formatted(TABLE_NAME, COLUMN_NAME_VALUE, COLUMN_NAME_KEY)
            );

            preparedStatement.setString(1, value);
            preparedStatement.setString(2, key);

            int rowsUpdated = preparedStatement.executeUpdate();

            if (rowsUpdated > 0) {
                LOG.debug("Update success");
            } else {
                LOG.debug("No rows updated.");
            }
        });
    }

    /**
     * The TreeMap returns entries sorted by key. If two rows shared a key, the one read later
     * would replace the earlier one.
     */
    public Map<String, Property> getAll() {
        return withConnection(connection -> {
            Map<String, Property> resultRequestMap = new TreeMap<>();
            PreparedStatement preparedStatement = connection.prepareStatement("SELECT * FROM %s".formatted(TABLE_NAME));

            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                while (resultSet.next()) {
                    Property property = parseResult(resultSet);

                    resultRequestMap.put(property.getKey(), property);
                }
            }

            return resultRequestMap;
        });
    }

    /**
     * Reads from the row the cursor is on, so callers must have advanced it with next() first.
     */
    @NotNull
    private Property parseResult(ResultSet resultSet) throws SQLException {
        return new Property(
                resultSet.getString(COLUMN_NAME_KEY),
                resultSet.getString(COLUMN_NAME_VALUE)
        );
    }
}
