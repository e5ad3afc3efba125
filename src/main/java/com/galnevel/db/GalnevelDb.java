/*
 * Provides the application's single SQL database, registering five tables on first use and
 * upgrading its schema through numbered migration scripts read as classpath resources. getInstance
 * creates the instance once, and later calls return it whatever file they pass. onUpgrade runs
 * migrationN.sql for each version after oldVersion up to newVersion and skips numbers that have no
 * script. The getters look tables up by name and cast them to the interfaces callers use.
 */
package com.galnevel.db;

import com.galnevel.db.base.BaseSqlTable;
import com.galnevel.db.base.SqlDatabase;
import com.galnevel.drive.IDriveSheetDataTable;
import com.galnevel.drive.IDriveSheetSyncStateTable;
import com.galnevel.drive.IImportDriveSheetDataTable;
import com.galnevel.srvc.app.guaranteed.IGuaranteedRequestQueueTable;
import com.galnevel.util.plus.IOPlus;

import java.io.File;
import java.util.List;

public class GalnevelDb extends SqlDatabase {

  public static final String MIGRATION_DIR = "migrations";
  /**
   * Returned by getCurrentVersion; scripts are numbered by the version they migrate to, so version
   * 7 pairs with migration7.sql.
   */
  private static final int DATABASE_VERSION = 7;
  private static GalnevelDb INSTANCE = null;

  private GalnevelDb(File databaseFile, List<BaseSqlTable> tableList) {
    super(databaseFile, tableList);
  }

  public static GalnevelDb getInstance(File databaseFile) {

    if (INSTANCE == null) {
      // Built only on the first call, so the file and tables of that call stay fixed for the rest
      // of the process.
      List<BaseSqlTable> tableList = List.of(new RequestSqlTable(), new DriveSheetSyncStateTable(), new DriveSheetDataSqlTable(), new ExportFileFileMetaTable(), new DriveSheetImportDataSqlTable());
      INSTANCE = new GalnevelDb(databaseFile, tableList);
    }

    return INSTANCE;
  }

  @Override
  public void onCreate() {
    LOG.debug("onCreate");
  }

  @Override
  public int getCurrentVersion() {
    return DATABASE_VERSION;
  }

  @Override
  public boolean onUpgrade(int oldVersion, int newVersion) {
    LOG.debug("onUpgrade from version %d to %d", oldVersion, newVersion);

    boolean success;

    // Execute the pending migration script files one by one
    int scriptFileNumberToLookFor = oldVersion + 1;

    // Example: oldVersion 5 and newVersion 7 run migration6.sql and then migration7.sql; when
    // oldVersion already equals newVersion the loop does not run.
    for (int migratingTo = scriptFileNumberToLookFor; migratingTo <= newVersion; migratingTo++) {
      int migratingFrom = migratingTo - 1;

      LOG.debug("Migrating from %d to %d", migratingFrom, migratingTo);

      String migrationFileName = "%s/migration%s.sql".formatted(MIGRATION_DIR, migratingTo);

      // A version with no script is skipped without a log entry and the loop moves on to the next
      // number.
      if (IOPlus.isResourcePathExist(migrationFileName)) {
        String migrationFileContent = IOPlus.getSystemResourceAsString(migrationFileName);

        success = runMigrationScript(migrationFileContent, migratingTo);

        if (!success) {
          LOG.debug("Failed to migrate from %d to %d", migratingFrom, migratingTo);

          // A failed script ends the process here, so this method returns true whenever it returns
          // at all.
          System.exit(0);
        }

        LOG.debug("Migration success from %d to %d", migratingFrom, migratingTo);
      }
    }

    LOG.debug("Migration successful");

    return true;
  }

  public IGuaranteedRequestQueueTable getRequestTable() {
    return (IGuaranteedRequestQueueTable) getTable(RequestSqlTable.TABLE_NAME);
  }

  public IDriveSheetDataTable getDriveSheetDataSqlTable() {
    return (IDriveSheetDataTable) getTable("DriveSheetData");
  }

  public IDriveSheetSyncStateTable getDriveSheetSyncStateTable() {
    return (IDriveSheetSyncStateTable) getTable("DriveSheetSyncState");
  }

  public IExportFileMetaTable getDriveSheetExportMetaTable() {
    return (IExportFileMetaTable) getTable("DriveSheetExportFileMeta");
  }

  public IImportDriveSheetDataTable getImportDriveSheetDataTable() {
    return (IImportDriveSheetDataTable) getTable("DriveSheetImportData");
  }
}
