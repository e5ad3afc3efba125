/*
 * Keeps export metadata per exporter, ent, spreadsheet and file name, with the CtoExportFileMeta
 * held as JSON in the meta column. Reads go through the three-key get, which loads every file of a
 * spreadsheet into a map, and the single-file get, updateFileModifiedTime and markDirty all build
 * on it. The last two read, modify and write: they fetch the current meta or start a new one,
 * change some fields, and write it back through upsert. The remove overloads delete at file level,
 * spreadsheet level, or exporter-and-ent level.
 */
package com.galnevel.db;

import com.galnevel.api.meta.base.Types;
import com.galnevel.db.base.BaseSqlTable;
import com.galnevel.extn.dataexchange.CtoExportFileMeta;
import com.galnevel.extn.dataexchange.ExportFileName;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonPlus;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExportFileFileMetaTable extends BaseSqlTable implements IExportFileMetaTable {

    public static final String COLUMN_EXPORTER_ID = "exporter_id";
    public static final String COLUMN_ENT_ID = "ent_id";
    public static final String COLUMN_SPREADSHEET_ID = "spreadsheet_id";
    public static final String COLUMN_FILE_NAME = "file_name";
    public static final String COLUMN_META = "meta";
    public static final String TABLE_NAME = "DriveSheetExportFileMeta";
    private static final AppLog LOG = new AppLog(ExportFileFileMetaTable.class);

    ExportFileFileMetaTable() {
        super(TABLE_NAME);
    }

    /**
     * The narrowest of the three removes: all four key columns must match, so only entries for
     * that one file name go.
     */
    @Override
    public void remove(String exporterId, Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, ExportFileName fileName) {
        this.withConnection(connection -> {
            PreparedStatement preparedStatement = connection.prepareStatement(
                    "DELETE FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ?".formatted(
                            TABLE_NAME,
                            COLUMN_EXPORTER_ID,
                            COLUMN_ENT_ID,
                            COLUMN_SPREADSHEET_ID,
                            COLUMN_FILE_NAME
                    )
            );
            preparedStatement.setString(1, exporterId);
            preparedStatement.setString(2, entId.getId());
            preparedStatement.setString(3, spreadsheetId.getId());
            preparedStatement.setString(4, fileName.getName());
            int removedRowCount = preparedStatement.executeUpdate();

            if (removedRowCount > 0) {
                LOG.debug("Drive sheet export meta data removed. EntId = %s, SpreadsheetId = %s, RemovedRowCount = %s".formatted(
                        entId,
                        spreadsheetId,
                        removedRowCount
                        )
                );
            }
        });
    }

    /**
     * Drops every file entry of the spreadsheet for this exporter, leaving other exporters'
     * entries in place.
     */
    @Override
    public void remove(String exporterId, Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId) {
        this.withConnection(connection -> {
            PreparedStatement preparedStatement = connection.prepareStatement(
                    "DELETE FROM %s WHERE %s = ? AND %s = ? AND %s = ?".formatted(
                            TABLE_NAME,
                            COLUMN_EXPORTER_ID,
                            COLUMN_ENT_ID,
                            COLUMN_SPREADSHEET_ID
                    )
            );
            preparedStatement.setString(1, exporterId);
            preparedStatement.setString(2, entId.getId());
            preparedStatement.setString(3, spreadsheetId.getId());
            int removedRowCount = preparedStatement.executeUpdate();

            if (removedRowCount > 0) {
                LOG.debug("Drive sheet export meta data removed. EntId = %s, SpreadsheetId = %s, RemovedRowCount = %s".formatted(
                        entId,
                        spreadsheetId,
                        removedRowCount
                        )
                );
            }
        });
    }

    /**
     * Drops the exporter's entries for all spreadsheets of the ent.
     */
    @Override
    public void remove(String exporterId, Types.EntId entId) {
        this.withConnection(connection -> {
            PreparedStatement preparedStatement = connection.prepareStatement(
                    "DELETE FROM %s WHERE %s = ? AND %s = ?".formatted(
                            TABLE_NAME,
                            COLUMN_EXPORTER_ID,
                            COLUMN_ENT_ID
                    )
            );
            preparedStatement.setString(1, exporterId);
            preparedStatement.setString(2, entId.getId());
            int removedRowCount = preparedStatement.executeUpdate();

            if (removedRowCount > 0) {
                LOG.debug("Drive sheet export meta data removed. EntId = %s, RemovedRowCount = %s".formatted(
                        entId,
                        removedRowCount
                        )
                );
            }
        });
    }

    /**
     * Selects just file_name and meta, since the other columns equal the arguments. Rows go into a
     * LinkedHashMap in result set order, keyed by ExportFileName, and a repeated file name keeps
     * its last row. With no rows the map is empty.
     */
    @Override
    public Map<ExportFileName, CtoExportFileMeta> get(String exporterId, Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId) {
        return this.withConnection(connection -> {
            Map<ExportFileName, CtoExportFileMeta> resultMap = new LinkedHashMap<>();
            String query = "SELECT %s, %s FROM %s WHERE %s = ? AND %s = ? AND %s = ?".formatted(
                    COLUMN_FILE_NAME,
                    COLUMN_META,
                    TABLE_NAME,
                    COLUMN_EXPORTER_ID,
                    COLUMN_ENT_ID,
                    COLUMN_SPREADSHEET_ID
            );

            PreparedStatement preparedStatement = connection.prepareStatement(query);
            preparedStatement.setString(1, exporterId);
            preparedStatement.setString(2, entId.getId());
            preparedStatement.setString(3, spreadsheetId.getId());

            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                while (resultSet.next()) {
                    ExportFileName fileName = new ExportFileName(resultSet.getString(COLUMN_FILE_NAME));
                    String meta = resultSet.getString(COLUMN_META);
                    CtoExportFileMeta ctoExportFileMeta = GsonPlus.fromJson(CtoExportFileMeta.class, meta);
                    resultMap.put(fileName, ctoExportFileMeta);
                }
            }
            return resultMap;
        });
    }

    /**
     * Loads every file entry of the spreadsheet and then picks one from the map, so the work grows
     * with the spreadsheet's file count. An absent file name yields null, and the lookup depends
     * on ExportFileName equality.
     */
    @Override
    public CtoExportFileMeta get(String exporterId, Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, ExportFileName fileName) {
        return this.get(exporterId, entId, spreadsheetId).get(fileName);
    }

    /**
     * getInsertOrUpdateQuery receives the four key columns, the five inserted columns, and meta as
     * the single column to update.
     */
    @Override
    public void upsert(String exporterId, Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, ExportFileName fileName, CtoExportFileMeta meta) {
        this.withConnection(connection -> {
            String insertQuery = getInsertOrUpdateQuery(
                    TABLE_NAME,
                    new String[]{COLUMN_EXPORTER_ID, COLUMN_ENT_ID, COLUMN_SPREADSHEET_ID, COLUMN_FILE_NAME},
                    new String[]{COLUMN_EXPORTER_ID, COLUMN_ENT_ID, COLUMN_SPREADSHEET_ID, COLUMN_FILE_NAME, COLUMN_META},
                    new String[]{COLUMN_META}
            );

            try (final PreparedStatement insertPreparedStatement = connection.prepareStatement(insertQuery)) {
                insertPreparedStatement.setString(1, exporterId);
                insertPreparedStatement.setString(2, entId.getId());
                insertPreparedStatement.setString(3, spreadsheetId.getId());
                insertPreparedStatement.setString(4, fileName.getName());
                // Indexes 1 to 5 fill the inserted values, and meta is bound again here at index 6
                // for the one update column.
                insertPreparedStatement.setString(5, GsonPlus.toJsonString(meta));
                insertPreparedStatement.setString(6, GsonPlus.toJsonString(meta));
                insertPreparedStatement.addBatch();

                // executeBatch returns one count per batched statement, so with the single
                // addBatch above the length is 1, not a count of affected rows, and the debug line
                // logs whenever the batch runs.
                int noOfRowsUpserted = insertPreparedStatement.executeBatch().length;
                if (noOfRowsUpserted > 0) {
                    LOG.debug("Drive sheet meta data upserted. EntId = %s, SpreadsheetId = %s, RowCount = %s".formatted(
                            entId,
                            spreadsheetId,
                            noOfRowsUpserted
                            )
                    );
                }
            }
        });
    }

    /**
     * Records lastSyncedOn as the file's last modified time and clears both the upsert and remove
     * flags. It starts a fresh CtoExportFileMeta when none is stored, and other fields such as
     * version and schema hash keep their stored values.
     */
    @Override
    public void updateFileModifiedTime(String exporterId, Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, ExportFileName fileName, Date lastSyncedOn) {
        CtoExportFileMeta ctoExportFileMeta = get(exporterId, entId, spreadsheetId, fileName);
        if (ctoExportFileMeta == null) {
            ctoExportFileMeta = new CtoExportFileMeta();
        }
        ctoExportFileMeta.setLastFileModifiedOn(lastSyncedOn);
        ctoExportFileMeta.setHasUpserts(false);
        ctoExportFileMeta.setHasRemoves(false);
        upsert(exporterId, entId, spreadsheetId, fileName, ctoExportFileMeta);
    }

    /**
     * A null hasInserts or hasRemoves keeps the stored flag, so one flag can be set without
     * clearing the other. Version, schema hash, start time and end time are always overwritten,
     * nulls included. For example, hasInserts true with hasRemoves null on a meta whose remove
     * flag is true leaves both flags true. hasInserts is stored through setHasUpserts.
     */
    @Override
    public void markDirty(String exporterId, Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, ExportFileName fileName, Date startTime, Date endTime, Boolean hasInserts, Boolean hasRemoves, String schemaHash, String version) {
        CtoExportFileMeta ctoExportFileMeta = get(exporterId, entId, spreadsheetId,fileName);
        if (ctoExportFileMeta == null) {
            ctoExportFileMeta = new CtoExportFileMeta();
        }
        if (hasInserts != null) ctoExportFileMeta.setHasUpserts(hasInserts);
        if (hasRemoves != null) ctoExportFileMeta.setHasRemoves(hasRemoves);
        ctoExportFileMeta.setVersion(version);
        ctoExportFileMeta.setSchemaHash(schemaHash);
        ctoExportFileMeta.setStartTime(startTime);
        ctoExportFileMeta.setEndTime(endTime);
        upsert(exporterId, entId, spreadsheetId, fileName, ctoExportFileMeta);
    }
}
