/*
 * Stores spreadsheet rows queued for a data exchange, one database row per spreadsheet row. Each
 * row is keyed by provider id, ent id, spreadsheet id, operation mode and row id, and the full
 * FormValueRaw is kept as JSON text in form_value. add writes a batch of rows under one shared key
 * prefix, and get reads every row under that prefix back into a map by row id. The two remove
 * methods delete either chosen row ids under the prefix or everything for an ent and spreadsheet.
 * Each method runs inside a connection supplied by withConnection from BaseSqlTable.
 */
package com.galnevel.db;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.db.base.BaseSqlTable;
import com.galnevel.drive.IImportDriveSheetDataTable;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonPlus;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Table to persist the spreadsheet row's state into database
 */
public class DriveSheetImportDataSqlTable extends BaseSqlTable implements IImportDriveSheetDataTable {

  /**
   * These column names are shared by the insert, select and delete statements below, so renaming
   * one changes every query.
   */
  public static final String COLUMN_PROVIDER_ID = "provider_id";
  public static final String COLUMN_ENT_ID = "ent_id";
  public static final String COLUMN_SPREADSHEET_ID = "spreadsheet_id";
  public static final String COLUMN_MODE = "mode";
  public static final String COLUMN_ROW_ID = "row_id";
  public static final String COLUMN_FORM_VALUE = "form_value";
  public static final String TABLE_NAME = "DriveSheetImportData";
  public static final AppLog LOG = new AppLog(DriveSheetImportDataSqlTable.class);

  protected DriveSheetImportDataSqlTable() {
    super(TABLE_NAME);
  }

  /**
   * Each FormValueRaw becomes one batched insert that repeats the same provider, ent, spreadsheet
   * and mode values; only row_id and form_value vary. The batch is sent in one executeBatch call,
   * so three form values queue three inserts that go to the database together.
   */
  @Override
  public void add(String providerId, Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, EnumDataExchangeOperationMode mode, Collection<FormValueRaw> formValues) {
    this.withConnection(connection -> {
      String insertQuery = getInsertQuery(TABLE_NAME, COLUMN_PROVIDER_ID, COLUMN_ENT_ID, COLUMN_SPREADSHEET_ID, COLUMN_MODE, COLUMN_ROW_ID, COLUMN_FORM_VALUE);
      try (final PreparedStatement insertPreparedStatement = connection.prepareStatement(insertQuery)) {
        for (FormValueRaw formValue : formValues) {
          insertPreparedStatement.setString(1, providerId);
          insertPreparedStatement.setString(2, entId.getId());
          insertPreparedStatement.setString(3, spreadsheetId.getId());
          insertPreparedStatement.setString(4, mode.name());
          insertPreparedStatement.setString(5, formValue.rowId.getId());
          // The whole FormValueRaw, row id included, is stored as JSON, and parseFormValue turns
          // it back.
          insertPreparedStatement.setString(6, GsonPlus.toJsonString(formValue));
          insertPreparedStatement.addBatch();
        }
        insertPreparedStatement.executeBatch();
        LOG.debug("SpreadsheetState inserted.");
      }
    });
  }

  /**
   * Returns only rows matching all four key values. The LinkedHashMap keeps result set order, and
   * if two rows share a row id, the later one replaces the earlier. A row with a null form_value
   * maps its row id to null.
   */
  @Override
  public Map<Types.RowId, FormValueRaw> get(String providerId, Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, EnumDataExchangeOperationMode mode) {

    return this.withConnection(connection -> {
      Map<Types.RowId, FormValueRaw> resultMap = new LinkedHashMap<>();
      String query = "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ?"
          .formatted(
              TABLE_NAME,
              COLUMN_PROVIDER_ID,
              COLUMN_ENT_ID,
              COLUMN_SPREADSHEET_ID,
              COLUMN_MODE
          );

      PreparedStatement preparedStatement = connection.prepareStatement(query);
      preparedStatement.setString(1, providerId);
      preparedStatement.setString(2, entId.getId());
      preparedStatement.setString(3, spreadsheetId.getId());
      preparedStatement.setString(4, mode.name());

      try (ResultSet resultSet = preparedStatement.executeQuery()) {
        while (resultSet.next()) {
          // The map key comes from the row_id column, not from the rowId inside the stored JSON.
          Types.RowId rowId = Types.RowId.create(resultSet.getString(COLUMN_ROW_ID));
          FormValueRaw formValueRaw = parseFormValue(resultSet);

          resultMap.put(rowId, formValueRaw);
        }
      }

      return resultMap;
    });
  }

  /**
   * Deletes only the listed row ids under the four key values, so rows of other providers or modes
   * stay. The IN list is built for rowIdSet.size() values, and setInClauseParameters binds each
   * id's getId text starting at index 5, after the four fixed filters.
   */
  @Override
  public void remove(String providerId, Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, EnumDataExchangeOperationMode mode, Collection<Types.RowId> rowIdSet) {
    this.withConnection(connection -> {
      PreparedStatement preparedStatement = connection.prepareStatement(
          "DELETE FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ? AND  %s  IN (%s)".formatted(
              TABLE_NAME,
              COLUMN_PROVIDER_ID,
              COLUMN_ENT_ID,
              COLUMN_SPREADSHEET_ID,
              COLUMN_MODE,
              COLUMN_ROW_ID,
              getInClauseParameters(rowIdSet.size())
              )
      );
      preparedStatement.setString(1, providerId);
      preparedStatement.setString(2, entId.getId());
      preparedStatement.setString(3, spreadsheetId.getId());
      preparedStatement.setString(4, mode.name());

      setInClauseParameters(preparedStatement, 5, rowIdSet, SysId::getId);

      int removedRowCount = preparedStatement.executeUpdate();

      if (removedRowCount > 0) {
        LOG.debug("Spreadsheet data removed. EntId = %s, SpreadsheetId = %s, RemovedRowCount = %s".formatted(
            entId,
            spreadsheetId,
            removedRowCount
          )
        );
      }
    });
  }

  /**
   * Drops every row for the ent and spreadsheet, whatever the provider and mode, unlike the
   * overload above.
   */
  @Override
  public void remove(Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId) {
    this.withConnection(connection -> {
      PreparedStatement preparedStatement = connection.prepareStatement(
          "DELETE FROM %s WHERE %s = ? AND %s = ?".formatted(
              TABLE_NAME,
              COLUMN_ENT_ID,
              COLUMN_SPREADSHEET_ID
          )
      );
      preparedStatement.setString(1, entId.getId());
      preparedStatement.setString(2, spreadsheetId.getId());

      int rowsAffected = preparedStatement.executeUpdate();
      if (rowsAffected > 0) {
        LOG.debug("SpreadsheetState removed. EntId = %s, spreadsheetId = %s".formatted(
            entId,
            spreadsheetId
          )
        );
      }
    });
  }

  /**
   * A null form_value column yields null instead of reaching the JSON parser.
   */
  private FormValueRaw parseFormValue(ResultSet resultSet) throws SQLException {
    String formValueString = resultSet.getString(COLUMN_FORM_VALUE);
    return formValueString != null ? GsonPlus.fromJson(FormValueRaw.class, formValueString) : null;
  }


}
