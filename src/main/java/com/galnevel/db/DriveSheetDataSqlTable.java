/*
 * Stores spreadsheet rows for an enterprise in the DriveSheetData table, each as a JSON-serialized
 * FormValueRaw. It reads them back by row id, by an inclusive row_order range or by a created_on
 * range. Every public method does its work inside withConnection from BaseSqlTable and builds its
 * SQL from the column constants, binding each value as a prepared-statement parameter. Writes go
 * through a batched upsert. The reads share parseFormValue to turn the form_value column back into
 * a FormValueRaw and return LinkedHashMaps that keep the order in which rows came back.
 */
package com.galnevel.db;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.db.base.BaseSqlTable;
import com.galnevel.drive.IDriveSheetDataTable;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonPlus;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DriveSheetDataSqlTable extends BaseSqlTable implements IDriveSheetDataTable {
    public static final String COLUMN_ENT_ID = "ent_id";
    public static final String COLUMN_SPREADSHEET_ID = "spreadsheet_id";
    public static final String COLUMN_ROW_ID = "row_id";
    public static final String COLUMN_ROW_ORDER = "row_order";
    public static final String COLUMN_FORM_VALUE = "form_value";
    public static final String COLUMN_NAME_CREATED_ON = "created_on";
    public static final String COLUMN_NAME_UPDATED_ON = "updated_on";

    public static final String TABLE_NAME = "DriveSheetData";

    /**
     * Logger for the debug lines; each is written only when a statement reports at least one row.
     * It is an instance field, so each table object holds its own logger.
     */
    AppLog LOG = new AppLog(getClass());

    /* Ctr */
    DriveSheetDataSqlTable() {
        // Hands the table name to BaseSqlTable. The constructor is package-private, so instances
        // are created from within com.galnevel.db.
        super(TABLE_NAME);
    }

    /* Override */
    @Override
    public void upsert(Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, Map<Types.RowId, FormValueRaw> formValueRawMap) {
        // Writes every entry of formValueRawMap in one JDBC batch. The map key supplies row_id,
        // and the value supplies row_order, the JSON body and both timestamps. An empty map adds
        // nothing to the batch, so executeBatch returns an empty array and no log line is written.
        withConnection(connection -> {
            // Conflicts are resolved on row_id alone; on a conflict only form_value, updated_on and
            // row_order are rewritten, and created_on stays as it was.
            String insertQuery = getInsertOrUpdateQuery(TABLE_NAME, new String[]{COLUMN_ROW_ID}, new String[]{
                    COLUMN_ENT_ID,
                    COLUMN_SPREADSHEET_ID,
                    COLUMN_ROW_ID,
                    COLUMN_ROW_ORDER,
                    COLUMN_FORM_VALUE,
                    COLUMN_NAME_CREATED_ON,
                    COLUMN_NAME_UPDATED_ON,
            }, new String[]{
                    COLUMN_FORM_VALUE,
                    COLUMN_NAME_UPDATED_ON,
                    COLUMN_ROW_ORDER
            });
            // Try-with-resources closes the statement after the batch runs, whether it succeeds or
            // throws.
            try (PreparedStatement insertPreparedStatement = connection.prepareStatement(insertQuery)) {
                for (Map.Entry<Types.RowId, FormValueRaw> entry : formValueRawMap.entrySet()) {
                    FormValueRaw formValue = entry.getValue();
                    // createdOn and updatedOn come from the FormValueRaw itself, not from the
                    // clock, and are copied as epoch milliseconds into SQL timestamps. A null date
                    // throws here before the entry joins the batch.
                    Timestamp createdOn = new Timestamp(formValue.createdOn.getTime());
                    Timestamp updatedOn = new Timestamp(formValue.updatedOn.getTime());
                    // The whole FormValueRaw is serialized, and the reads rebuild rows only from
                    // this JSON. getAll keys its result by the rowId read from it rather than by
                    // the row_id column, so the two agree only while the map key equals
                    // formValue.rowId.
                    String formValueRawString = GsonPlus.toJsonString(formValue);
                    // Parameters 1 to 7 follow the order of the insert column list given to
                    // getInsertOrUpdateQuery. Reordering that list needs the same change to these
                    // indexes.
                    insertPreparedStatement.setString(1, entId.getId());
                    insertPreparedStatement.setString(2, spreadsheetId.getId());
                    insertPreparedStatement.setString(3, entry.getKey().getId());
                    insertPreparedStatement.setString(4, formValue.rowOrder);
                    insertPreparedStatement.setString(5, formValueRawString);
                    insertPreparedStatement.setTimestamp(6, createdOn);
                    insertPreparedStatement.setTimestamp(7, updatedOn);
                    // Parameters 8 to 10 fill the update part of the upsert, in the order of the
                    // update column list.
                    insertPreparedStatement.setString(8, formValueRawString);
                    insertPreparedStatement.setTimestamp(9, updatedOn);
                    insertPreparedStatement.setString(10, formValue.rowOrder);
                    insertPreparedStatement.addBatch();
                }
                // executeBatch returns one update count per batched statement, so this length is
                // the number of map entries sent, not the number of rows the database changed. For
                // example, a three-entry map gives 3.
                int noOfRowsUpserted = insertPreparedStatement.executeBatch().length;
                if (noOfRowsUpserted > 0) {
                    LOG.debug("Spreadsheet data upserted. EntId = %s, SpreadsheetId = %s, RowCount = %s".formatted(entId, spreadsheetId, noOfRowsUpserted));
                }
            }
        });
    }

    @Override
    public void remove(Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, Collection<Types.RowId> rowIds) {
        withConnection(connection -> {
            PreparedStatement preparedStatement = connection.prepareStatement("DELETE FROM %s WHERE %s IN (%s)".formatted(
                    TABLE_NAME,
                    COLUMN_ROW_ID,
                    getInClauseParameters(rowIds.size())
            ));
            // Binds the ids starting at parameter 1, each converted with SysId::getId, in the
            // collection's iteration order.
            setInClauseParameters(preparedStatement, 1, rowIds, SysId::getId);
            int removedRowCount = preparedStatement.executeUpdate();
            if (removedRowCount > 0) {
                LOG.debug("Spreadsheet data removed. EntId = %s, SpreadsheetId = %s, RemovedRowCount = %s".formatted(entId, spreadsheetId, removedRowCount));
            }
        });
    }

    @Override
    public void remove(Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId) {
        withConnection(connection -> {
            PreparedStatement preparedStatement = connection.prepareStatement("DELETE FROM %s WHERE %s = ? AND %s = ?".formatted(
                    TABLE_NAME,
                    COLUMN_ENT_ID,
                    COLUMN_SPREADSHEET_ID
            ));
            preparedStatement.setString(1, entId.getId());
            preparedStatement.setString(2, spreadsheetId.getId());
            int removedRowCount = preparedStatement.executeUpdate();
            if (removedRowCount > 0) {
                LOG.debug("Spreadsheet data removed. EntId = %s, SpreadsheetId = %s, RemovedRowCount = %s".formatted(entId, spreadsheetId, removedRowCount));
            }
        });
    }

    @Override
    public void remove(Types.EntId entId) {
        withConnection(connection -> {
            PreparedStatement preparedStatement = connection.prepareStatement("DELETE FROM %s WHERE %s = ?".formatted(
                    TABLE_NAME,
                    COLUMN_ENT_ID
            ));
            preparedStatement.setString(1, entId.getId());
            int removedRowCount = preparedStatement.executeUpdate();
            if (removedRowCount > 0) {
                LOG.debug("Spreadsheet data removed. EntId = %s, RemovedRowCount = %s".formatted(entId, removedRowCount));
            }
        });
    }

    @Override
    public long count(Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, String inclusiveStartRowOrder, String inclusiveEndRowOrder) {
        return withConnection(connection -> {
            String query = "SELECT COUNT(*) FROM %s WHERE %s = ? AND %s = ? AND %s >= ? AND %s <= ?".formatted(
                    TABLE_NAME,
                    COLUMN_ENT_ID,
                    COLUMN_SPREADSHEET_ID,
                    COLUMN_ROW_ORDER,
                    COLUMN_ROW_ORDER
            );
            PreparedStatement preparedStatement = connection.prepareStatement(query);
            preparedStatement.setString(1, entId.getId());
            preparedStatement.setString(2, spreadsheetId.getId());
            preparedStatement.setString(3, inclusiveStartRowOrder);
            preparedStatement.setString(4, inclusiveEndRowOrder);
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                // COUNT(*) returns one row, so the 0L below is reached only if the result set
                // comes back empty.
                if (resultSet.next()) {
                    return resultSet.getLong(1);
                }
            }
            return 0L;
        });
    }

    @Override
    public Map<Types.RowId, FormValueRaw> getAll(Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId) {
        return withConnection(connection -> {
            String query = "SELECT %s FROM %s WHERE %s = ? AND %s = ?".formatted(
                    COLUMN_FORM_VALUE,
                    TABLE_NAME,
                    COLUMN_ENT_ID,
                    COLUMN_SPREADSHEET_ID
            );
            PreparedStatement preparedStatement = connection.prepareStatement(query);
            preparedStatement.setString(1, entId.getId());
            preparedStatement.setString(2, spreadsheetId.getId());
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                Map<Types.RowId, FormValueRaw> resultMap = new LinkedHashMap<>();
                while (resultSet.next()) {
                    FormValueRaw formValueRaw = parseFormValue(resultSet);
                    resultMap.put(formValueRaw.rowId, formValueRaw);
                }
                return resultMap;
            }
        });
    }

    @Override
    public FormValueRaw get(Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, Types.RowId rowId) {
        return withConnection(connection -> {
            String query = "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ?".formatted(
                    TABLE_NAME,
                    COLUMN_ENT_ID,
                    COLUMN_SPREADSHEET_ID,
                    COLUMN_ROW_ID
            );
            PreparedStatement preparedStatement = connection.prepareStatement(query);
            preparedStatement.setString(1, entId.getId());
            preparedStatement.setString(2, spreadsheetId.getId());
            preparedStatement.setString(3, rowId.getId());
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                if (!resultSet.next()) {
                    return null;
                }
                return parseFormValue(resultSet);
            }
        });
    }

    @Override
    public Map<Types.RowId, FormValueRaw> get(Types.EntId entId,
                                              Types.MetaIdSpreadsheet spreadsheetId,
                                              String startRowOffset,
                                              String lastRowOffset) {
        return withConnection(connection -> {
            Map<Types.RowId, FormValueRaw> resultMap = new LinkedHashMap<>();
            String query = "SELECT %s, %s FROM %s WHERE %s = ? AND %s = ? AND %s >= ? AND %s <= ? ORDER BY %s DESC".formatted(
                    COLUMN_ROW_ID,
                    COLUMN_FORM_VALUE,
                    TABLE_NAME,
                    COLUMN_ENT_ID,
                    COLUMN_SPREADSHEET_ID,
                    COLUMN_ROW_ORDER,
                    COLUMN_ROW_ORDER,
                    COLUMN_ROW_ORDER
            );
            PreparedStatement preparedStatement = connection.prepareStatement(query);
            preparedStatement.setString(1, entId.getId());
            preparedStatement.setString(2, spreadsheetId.getId());
            preparedStatement.setString(3, startRowOffset);
            preparedStatement.setString(4, lastRowOffset);
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                while (resultSet.next()) {
                    // Here the key comes from the row_id column, unlike getAll, which reads it
                    // from the stored JSON.
                    Types.RowId rowId = Types.RowId.create(resultSet.getString(COLUMN_ROW_ID));
                    FormValueRaw formValueRaw = parseFormValue(resultSet);
                    resultMap.put(rowId, formValueRaw);
                }
            }
            return resultMap;
        });
    }

    @Override
    public Map<Types.RowId, FormValueRaw> get(Types.EntId entId,
                                              Types.MetaIdSpreadsheet spreadsheetId,
                                              String lastRowOffset) {
        return withConnection(connection -> {
            Map<Types.RowId, FormValueRaw> resultMap = new LinkedHashMap<>();
            String query = "SELECT %s, %s FROM %s WHERE %s = ? AND %s = ? AND %s <= ? ORDER BY %s DESC".formatted(
                    COLUMN_ROW_ID,
                    COLUMN_FORM_VALUE,
                    TABLE_NAME,
                    COLUMN_ENT_ID,
                    COLUMN_SPREADSHEET_ID,
                    COLUMN_ROW_ORDER,
                    COLUMN_ROW_ORDER
            );
            PreparedStatement preparedStatement = connection.prepareStatement(query);
            preparedStatement.setString(1, entId.getId());
            preparedStatement.setString(2, spreadsheetId.getId());
            preparedStatement.setString(3, lastRowOffset);
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                while (resultSet.next()) {
                    Types.RowId rowId = Types.RowId.create(resultSet.getString(COLUMN_ROW_ID));
                    FormValueRaw formValueRaw = parseFormValue(resultSet);
                    resultMap.put(rowId, formValueRaw);
                }
            }
            return resultMap;
        });
    }

    @Override
    public Map<Types.RowId, FormValueRaw> get(Types.EntId entId,
                                              Types.MetaIdSpreadsheet spreadsheetId,
                                              Date start,
                                              Date end) {
        return withConnection(connection -> {
            Map<Types.RowId, FormValueRaw> resultMap = new LinkedHashMap<>();
            String query = "SELECT %s, %s FROM %s WHERE %s = ? AND %s = ? AND %s >= ? AND %s <= ?".formatted(
                    COLUMN_ROW_ID,
                    COLUMN_FORM_VALUE,
                    TABLE_NAME,
                    COLUMN_ENT_ID,
                    COLUMN_SPREADSHEET_ID,
                    COLUMN_NAME_CREATED_ON,
                    COLUMN_NAME_CREATED_ON
            );
            PreparedStatement preparedStatement = connection.prepareStatement(query);
            preparedStatement.setString(1, entId.getId());
            preparedStatement.setString(2, spreadsheetId.getId());
            // A null start or end throws here, before the query runs.
            preparedStatement.setTimestamp(3, new Timestamp(start.getTime()));
            preparedStatement.setTimestamp(4, new Timestamp(end.getTime()));
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                while (resultSet.next()) {
                    Types.RowId rowId = Types.RowId.create(resultSet.getString(COLUMN_ROW_ID));
                    FormValueRaw formValueRaw = parseFormValue(resultSet);
                    resultMap.put(rowId, formValueRaw);
                }
            }
            return resultMap;
        });
    }

    /*===============================================================================================================
                                                Helpers
    ================================================================================================================*/

    private FormValueRaw parseFormValue(ResultSet resultSet) throws SQLException {
        // Reads the column by name, so it works for both the narrow selects and SELECT *. An SQL
        // NULL becomes a null FormValueRaw, which the range reads store in their maps and the
        // single-row get returns as is.
        String formValueString = resultSet.getString(COLUMN_FORM_VALUE);
        return formValueString != null ? GsonPlus.fromJson(FormValueRaw.class, formValueString) : null;
    }
}
