/*
 * Base for a file-backed SQLite database that owns a set of table objects and manages schema
 * versions. The constructor builds a jdbc:sqlite URL from the file's absolute path and runs
 * ensureDatabase. When the file is missing, ensureDatabase calls onCreate and then creates an
 * empty file. It then registers the Property table and the given tables so each points back to
 * this database, and calls onUpgrade when the version stored under DBVersion is lower than
 * getCurrentVersion. These abstract methods run from the superclass constructor, so subclass
 * overrides execute before the subclass's own field initializers. runMigrationScript lets upgrades
 * apply SQL and record the new version in one transaction.
 */
package com.galnevel.db.base;

import com.galnevel.util.AppLog;
import com.galnevel.util.plus.ArrayPlus;
import com.galnevel.util.plus.StringPlus;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.assertj.core.api.Assertions;

public abstract class SqlDatabase {

    /**
     * Key of the Property row that holds the stored schema version as a decimal string.
     */
    public static final String DB_VERSION_KEY = "DBVersion";

    protected final AppLog LOG = new AppLog(getClass());
    private final File databaseFile;
    private final String connectionString;
    /**
     * Keyed by table name; each name may be registered once.
     */
    private final Map<String, BaseSqlTable> tableMap = new HashMap<>();

    protected SqlDatabase(File databaseFile,  List<BaseSqlTable> sqlTableList) {
        this.databaseFile = databaseFile;
        this.connectionString = "jdbc:sqlite:%s".formatted(databaseFile.getAbsolutePath());

        ensureDatabase(sqlTableList);
    }

    /**
     * Property is registered before the caller's tables, so a caller table also named Property
     * would be a duplicate.
     */
    private void createTableMap(List<BaseSqlTable> sqlTableList) {
        PropertySqlTable propertySqlTable = new PropertySqlTable();
        addTableToMap(propertySqlTable);

        for (BaseSqlTable baseSqlTable : sqlTableList) {
            addTableToMap(baseSqlTable);
        }
    }

    public void addTableToMap(BaseSqlTable baseSqlTable) {
        baseSqlTable.setSqlDatabase(this);
        BaseSqlTable putResult = tableMap.put(baseSqlTable.getTableName(), baseSqlTable);

        // AssertJ throws AssertionError when the name was already present in the map.
        Assertions.assertThat(putResult).isNull();
    }

    private void ensureDatabase(List<BaseSqlTable> tableList) {
        // onCreate runs before the file exists. If createNewFile returns false, meaning a file
        // already exists at that path, a LocalDatabaseException is thrown.
        if (!databaseFile.exists()) {
            try {
                onCreate();

                if (!databaseFile.createNewFile()) {
                    LOG.debug("Unable to create database: " + databaseFile.getAbsolutePath());
                    throw new LocalDatabaseException("Unable to create database file");
                }
            } catch (IOException e) {
                throw new LocalDatabaseException("Unable to create database file", e);
            }
        }

        createTableMap(tableList);

        // A fresh database has no Property table, so it reads as version 0 and any positive
        // current version triggers onUpgrade.
        int oldVersion = getStoredDatabaseVersion();
        int newVersion = getCurrentVersion();
        boolean isUpgradeAvailable = oldVersion < newVersion;

        if (isUpgradeAvailable) {
            onUpgrade(oldVersion, newVersion);
        }
    }

    private int getStoredDatabaseVersion() {
        if (!isTableExist(PropertySqlTable.TABLE_NAME)) {
            return 0;
        }

        PropertySqlTable propertySqlTable = getTable(PropertySqlTable.TABLE_NAME);
        Property property = propertySqlTable.get(DB_VERSION_KEY);
        // The stored text must be an integer, or Integer.parseInt throws NumberFormatException.
        return Integer.parseInt(property.getValue());
    }

    /**
     * The version update is appended as the last statement, so the version changes only when every
     * script statement commits with it. Example: newVersion 3 appends UPDATE Property SET value =
     * '3' WHERE key = 'DBVersion'. Failures are logged with the script text and reported by
     * returning false instead of throwing.
     */
    public boolean runMigrationScript(String migrationScriptFileContent, int newVersion) {
        try (Connection connection = getConnection(); Statement statement = connection.createStatement()) {
            String[] sqlStatementsFromFile = StringPlus.tokenize(migrationScriptFileContent, ";");
            String updateStatement = getDBVersionUpdateQuery(DB_VERSION_KEY, String.valueOf(newVersion));
            sqlStatementsFromFile = ArrayPlus.append(sqlStatementsFromFile, updateStatement);

            executeStatementsInTransaction(connection, statement, sqlStatementsFromFile);
            return true;
        } catch (Exception e) {
            LOG.error(
                e,
                "Failed to run migration for version: %s, script: %s",
                newVersion,
                migrationScriptFileContent
            );
            return false;
        }
    }

    public String getDBVersionUpdateQuery(String key, String value) {
        // Single quotes are doubled so values cannot break out of the SQL string literal
        String escapedValue = value == null ? null : value.replace("'", "''");
        String escapedKey = key == null ? null : key.replace("'", "''");
        return "UPDATE %s SET %s = '%s' WHERE %s = '%s'"
                .formatted(PropertySqlTable.TABLE_NAME, PropertySqlTable.COLUMN_NAME_VALUE, escapedValue, PropertySqlTable.COLUMN_NAME_KEY, escapedKey);
    }

    /**
     * Disables auto-commit so all statements form one transaction. On any failure it rolls back
     * and rethrows, leaving none of the statements applied.
     */
    private void executeStatementsInTransaction(
        Connection connection,
        Statement statement,
        String[] statements
    ) throws SQLException {
        assert statements != null;

        try {
            connection.setAutoCommit(false);

            for (String sqlStatement : statements) {
                statement.execute(sqlStatement);
            }

            connection.commit();
        } catch (Exception cause) {
            connection.rollback();
            throw cause;
        }
    }

    public abstract int getCurrentVersion();

    public abstract void onCreate();

    public abstract boolean onUpgrade(int oldVersion, int newVersion);

    /**
     * Each call opens a new connection, which the caller must close.
     */
    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(connectionString);
    }

    /**
     * Unchecked cast: an unknown name yields null, and requesting the wrong subtype fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends BaseSqlTable> T getTable(String tableName) {
        return (T) tableMap.get(tableName);
    }

    /**
     * Checks SQLite's sqlite_master catalog for a table with exactly this name.
     */
    public boolean isTableExist(String tableName) {
        try (Connection connection = getConnection();
             PreparedStatement preparedStatement = connection.prepareStatement(
                     "SELECT name FROM sqlite_master WHERE type='table' AND name=?"
             )) {
            preparedStatement.setString(1, tableName);
            ResultSet resultSet = preparedStatement.executeQuery();

            return resultSet.next();
        } catch (SQLException e) {
            throw new LocalDatabaseException(e.getMessage(), e);
        }
    }
}
