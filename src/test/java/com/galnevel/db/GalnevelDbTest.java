/*
 * Checks GalnevelDb's schema creation and migration handling on real database files. GalnevelDb
 * keeps one static INSTANCE, so open and forget clear it by reflection before each open and after
 * each test, which makes every open read its own file. One test opens an absent and an empty file
 * and expects every table plus version 1; another writes a row, reopens the file, and runs one
 * good and one failing migration script to show that each one commits or rolls back along with its
 * version update.
 */
package com.galnevel.db;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.db.base.PropertySqlTable;
import com.galnevel.db.base.SqlDatabase;
import com.galnevel.util.gson.GsonPlus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

public class GalnevelDbTest {

    /** GalnevelDb keeps one instance per process; tests open a fresh one on their own file and forget it after. */
    public static GalnevelDb open(File file) throws ReflectiveOperationException {
        // INSTANCE is cleared first so getInstance opens this file instead of returning an earlier
        // instance on another file.
        forget();
        return GalnevelDb.getInstance(file);
    }

    @AfterEach
    public void forgetInstance() throws ReflectiveOperationException {
        // Runs after each test so no instance on a deleted temp file leaks into the next test.
        forget();
    }

    public static void forget() throws ReflectiveOperationException {
        Field instance = GalnevelDb.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // The field is static, so both the target and the new value are null.
        instance.set(null, null);
    }

    private static String storedVersion(GalnevelDb db) {
        // The stored schema version is a row of the Property table keyed by DB_VERSION_KEY.
        return db.<PropertySqlTable>getTable(PropertySqlTable.TABLE_NAME).get(SqlDatabase.DB_VERSION_KEY).getValue();
    }

    /**
     * Every table the schema should hold, checked by name with isTableExist.
     */
    private static final String[] TABLES = {"Property", "Request", "DriveSheetSyncState", "DriveSheetData", "DriveSheetExportFileMeta", "DriveSheetImportData"};

    @Test
    void createsItsTablesOnAnEmptyFile(@TempDir Path dir) throws Exception {
        File absent = dir.resolve("absent.db").toFile();
        File empty = Files.createFile(dir.resolve("empty.db")).toFile();
        // An absent file and a zero-byte file must both end with the same schema.
        for (File file : new File[]{absent, empty}) {
            GalnevelDb db = open(file);
            assertThat(file).exists();
            assertThat(TABLES).allMatch(db::isTableExist);
            // migration1 ran and recorded its version
            assertThat(storedVersion(db)).isEqualTo("1");
            assertThat(db.getDriveSheetDataSqlTable()).isInstanceOf(DriveSheetDataSqlTable.class);
            // A new database returns an empty result rather than failing on a missing row.
            assertThat(db.getDriveSheetExportMetaTable().get("xlsx", ent(), sheet())).isEmpty();
        }
    }

    @Test
    void upgradesFromAnOlderStoredVersionKeepingItsData(@TempDir Path dir) throws Exception {
        File file = dir.resolve("galnevel.db").toFile();
        FormValueRaw row = GsonPlus.fromJson(FormValueRaw.class,
                "{\"rowId\":\"row_1\",\"rowOrder\":\"a0\",\"createdOn\":\"2024-05-01T08:00:00Z\",\"updatedOn\":\"2024-05-01T08:00:00Z\",\"valueMap\":{}}");
        // Written through one instance and read through a reopened one, so the row must come from
        // the file.
        open(file).getDriveSheetDataSqlTable().upsert(ent(), sheet(), Map.of(row.rowId, row));

        // stored 1 < current 7: the scripts 2..7 are absent and skipped, nothing is lost
        GalnevelDb reopened = open(file);
        assertThat(storedVersion(reopened)).isEqualTo("1");
        assertThat(reopened.getDriveSheetDataSqlTable().getAll(ent(), sheet())).containsOnlyKeys(row.rowId);

        // a script runs in one transaction with its version update; a failing one changes nothing
        assertThat(reopened.runMigrationScript("CREATE TABLE Probe (a TEXT);INSERT INTO Probe (a) VALUES ('x')", 2)).isTrue();
        assertThat(storedVersion(reopened)).isEqualTo("2");
        // INSERT INTO the nonexistent table Missing fails, so the whole script returns false,
        // Broken is not kept, and the version stays 2.
        assertThat(reopened.runMigrationScript("CREATE TABLE Broken (a TEXT);INSERT INTO Missing VALUES (1)", 3)).isFalse();
        assertThat(reopened.isTableExist("Broken")).isFalse();
        // A fresh instance reads 2 from the file, showing that the failed script's version 3 was
        // never committed.
        assertThat(storedVersion(open(file))).isEqualTo("2");
        // The table of the successful script survives the later failure.
        assertThat(reopened.isTableExist("Probe")).isTrue();
    }

    private static Types.EntId ent() {
        return (Types.EntId) SysId.create("ent_acme");
    }

    private static Types.MetaIdSpreadsheet sheet() {
        return (Types.MetaIdSpreadsheet) SysId.create("metaspreadsheet_orders");
    }
}
