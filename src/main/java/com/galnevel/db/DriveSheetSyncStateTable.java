/*
 * Keeps a sync record per ent and spreadsheet: the last completed spreadsheet state and the
 * progress of an import, each stored as JSON text, plus created and updated timestamps. insert
 * creates the record, update rewrites both states, and updateProgress rewrites only the
 * in-progress part. Both updates change only an existing row, so a new pair needs insert first.
 * The get and getAll readers rebuild DriveSheetSyncState objects through
 * parseSpreadsheetSyncState, and the remove methods delete by ent and spreadsheet or by ent alone.
 * All database work runs inside withConnection from BaseSqlTable.
 */
package com.galnevel.db;

import com.galnevel.api.ent.agent.sig.SigEntSpreadsheetState;
import com.galnevel.api.meta.base.Types;
import com.galnevel.db.base.BaseSqlTable;
import com.galnevel.drive.IDriveSheetSyncStateTable;
import com.galnevel.drive.dto.DriveSheetImportProgressState;
import com.galnevel.drive.dto.DriveSheetSyncState;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonPlus;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DriveSheetSyncStateTable extends BaseSqlTable implements IDriveSheetSyncStateTable {

  public static final String COLUMN_ENT_ID = "ent_id";
  public static final String COLUMN_SPREADSHEET_ID = "spreadsheet_id";
  public static final String COLUMN_LAST_SYNC_STATE = "last_sync_state";
  public static final String COLUMN_IN_PROGRESS_SYNC_STATE = "in_progress_sync_state";
  public static final String COLUMN_NAME_CREATED_ON = "created_on";
  public static final String COLUMN_NAME_UPDATED_ON = "updated_on";
  public static final String TABLE_NAME = "DriveSheetSyncState";

  /**
   * This is an instance field, not a static one, and getClass() names the logger after the runtime
   * class.
   */
  AppLog LOG = new AppLog(getClass());


  DriveSheetSyncStateTable() {
    super(TABLE_NAME);
  }

  /**
   * Both timestamps are set here; later updates touch only updated_on, so created_on keeps the
   * insert time.
   */
  @Override
  public void insert(DriveSheetSyncState driveSheetSyncState) {
    this.withConnection(connection -> {
      String insertQuery = getInsertQuery(TABLE_NAME, COLUMN_ENT_ID, COLUMN_SPREADSHEET_ID, COLUMN_LAST_SYNC_STATE, COLUMN_IN_PROGRESS_SYNC_STATE, COLUMN_NAME_CREATED_ON, COLUMN_NAME_UPDATED_ON);
      try (final PreparedStatement preparedStatement = connection.prepareStatement(insertQuery)) {
        preparedStatement.setString(1, driveSheetSyncState.getEntId().getId());
        preparedStatement.setString(2, driveSheetSyncState.getSpreadsheetId().getId());
        // Both states go through GsonPlus as JSON strings, and parseSpreadsheetSyncState reads
        // them back with the matching classes.
        String lastSyncStateString = GsonPlus.toJsonString(driveSheetSyncState.getLastSyncSpreadsheetState());
        preparedStatement.setString(3, lastSyncStateString);
        String inProgressSyncStateString = GsonPlus.toJsonString(driveSheetSyncState.getInProgressSyncSpreadsheetState());
        preparedStatement.setString(4, inProgressSyncStateString);
        preparedStatement.setTimestamp(5, getCurrentTimestamp());
        preparedStatement.setTimestamp(6, getCurrentTimestamp());
        preparedStatement.executeUpdate();
        LOG.debug("SpreadsheetState inserted. State = " + driveSheetSyncState);
      }
    });
  }

  /**
   * Deletes the record for one spreadsheet of the ent; the overload below clears every spreadsheet
   * of the ent in one statement.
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

  @Override
  public void remove(Types.EntId entId) {
    this.withConnection(connection -> {
      PreparedStatement preparedStatement = connection.prepareStatement(
          "DELETE FROM %s WHERE %s = ?".formatted(
              TABLE_NAME,
              COLUMN_ENT_ID
          )
      );
      preparedStatement.setString(1, entId.getId());
      int rowsAffected = preparedStatement.executeUpdate();
      if (rowsAffected > 0) {
        LOG.debug("SpreadsheetState removed. EntId = %s".formatted(
            entId
          )
        );
      }
    });
  }

  /**
   * Overwrites both state columns and updated_on for the row matching the state's ent and
   * spreadsheet ids, leaving created_on as it was. When no row matches, executeUpdate returns 0,
   * nothing is written and nothing is logged, because this method never inserts.
   */
  @Override
  public void update(DriveSheetSyncState spreadsheetState) {
    this.withConnection(connection -> {
      PreparedStatement preparedStatement = connection.prepareStatement(
          "UPDATE %s SET %s = ?, %s = ?, %s = ? WHERE %s = ? AND %s = ?".formatted(
              TABLE_NAME,
              COLUMN_LAST_SYNC_STATE,
              COLUMN_IN_PROGRESS_SYNC_STATE,
              COLUMN_NAME_UPDATED_ON,
              COLUMN_ENT_ID,
              COLUMN_SPREADSHEET_ID
          )
      );

      String lastSyncStateString = GsonPlus.toJsonString(spreadsheetState.getLastSyncSpreadsheetState());
      String inProgressSyncStateString = GsonPlus.toJsonString(spreadsheetState.getInProgressSyncSpreadsheetState());
      preparedStatement.setString(1, lastSyncStateString);
      preparedStatement.setString(2, inProgressSyncStateString);
      // Parameter order follows the SET list first, then the two WHERE ids.
      preparedStatement.setTimestamp(3, getCurrentTimestamp());
      preparedStatement.setString(4, spreadsheetState.getEntId().getId());
      preparedStatement.setString(5, spreadsheetState.getSpreadsheetId().getId());

      int rowsUpdated = preparedStatement.executeUpdate();
      if (rowsUpdated > 0) {
        LOG.debug("SpreadsheetState update. State = " + spreadsheetState);
      }
    });
  }


  /**
   * Changes only the in-progress column and updated_on, leaving the last completed state intact.
   */
  @Override
  public void updateProgress(Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, DriveSheetImportProgressState importProgressState) {
    this.withConnection(connection -> {
      PreparedStatement preparedStatement = connection.prepareStatement(
          "UPDATE %s SET %s = ?, %s = ? WHERE %s = ? AND %s = ?".formatted(
              TABLE_NAME,
              COLUMN_IN_PROGRESS_SYNC_STATE,
              COLUMN_NAME_UPDATED_ON,
              COLUMN_ENT_ID,
              COLUMN_SPREADSHEET_ID
          )
      );

      // A null progress state passes null to setString instead of JSON. Otherwise the text comes
      // from the progress object's own toJson, and a null column is later read back as a null
      // in-progress state.
      String inProgressSyncStateString = importProgressState == null ? null : importProgressState.toJson();
      preparedStatement.setString(1, inProgressSyncStateString);
      preparedStatement.setTimestamp(2, getCurrentTimestamp());
      preparedStatement.setString(3, entId.getId());
      preparedStatement.setString(4, spreadsheetId.getId());

      int rowsUpdated = preparedStatement.executeUpdate();
      if (rowsUpdated > 0) {
        LOG.debug("SpreadsheetState updated successfully for entId = %s and spreadsheetId = %s".formatted(entId, spreadsheetId));
      }
    });
  }

  /**
   * Returns every record of the ent in result set order, or an empty list when there is none.
   */
  @Override
  public List<DriveSheetSyncState> getAll(Types.EntId entId) {
    return this.withConnection(connection -> {
      String query = "SELECT * FROM %s WHERE %s = ?".formatted(
          TABLE_NAME,
          COLUMN_ENT_ID
      );

      PreparedStatement preparedStatement = connection.prepareStatement(query);
      preparedStatement.setString(1, entId.getId());

      try (ResultSet resultSet = preparedStatement.executeQuery()) {
        List<DriveSheetSyncState> resultRequestMap = new ArrayList<>();

        while (resultSet.next()) {
          DriveSheetSyncState ctoSpreadsheetState = parseSpreadsheetSyncState(resultSet);
          resultRequestMap.add(ctoSpreadsheetState);
        }

        return resultRequestMap;
      }
    });
  }

  /**
   * Reads the whole table with no filter, giving one DriveSheetSyncState per row.
   */
  @Override
  public List<DriveSheetSyncState> getAll() {
    return this.withConnection(connection -> {
      String query = "SELECT * FROM %s".formatted(
          TABLE_NAME
      );

      PreparedStatement preparedStatement = connection.prepareStatement(query);

      try (ResultSet resultSet = preparedStatement.executeQuery()) {
        List<DriveSheetSyncState> resultRequestMap = new ArrayList<>();

        while (resultSet.next()) {
          DriveSheetSyncState ctoSpreadsheetState =  parseSpreadsheetSyncState(resultSet);
          resultRequestMap.add(ctoSpreadsheetState);
        }

        return resultRequestMap;
      }
    });
  }

  /**
   * Returns the first matching row only, or null when none matches; any further rows for the same
   * pair are ignored.
   */
  @Override
  public DriveSheetSyncState get(Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId) {
    return this.withConnection(connection -> {
      String query = "SELECT * FROM %s WHERE %s = ? AND %s = ?".formatted(
          TABLE_NAME,
          COLUMN_ENT_ID,
          COLUMN_SPREADSHEET_ID
      );

      PreparedStatement preparedStatement = connection.prepareStatement(query);
      preparedStatement.setString(1, entId.getId());
      preparedStatement.setString(2, spreadsheetId.getId());

      try (ResultSet resultSet = preparedStatement.executeQuery()) {
        if (resultSet.next()) {
          return parseSpreadsheetSyncState(resultSet);
        }
        return null;
      }
    });
  }

  /**
   * Each JSON column is parsed only when non-null, so a missing last state or in-progress state
   * comes back as null inside the DriveSheetSyncState. The last state is read as
   * SigEntSpreadsheetState and the in-progress one as DriveSheetImportProgressState.
   */
  private DriveSheetSyncState parseSpreadsheetSyncState(ResultSet resultSet) throws SQLException {
    Types.EntId entId = Types.EntId.create(resultSet.getString(COLUMN_ENT_ID));
    Types.MetaIdSpreadsheet spreadsheetId = Types.MetaIdSpreadsheet.create(resultSet.getString(COLUMN_SPREADSHEET_ID));
    String lastSyncSpreadsheetStateDbValue = resultSet.getString(COLUMN_LAST_SYNC_STATE);
    String inProgressSyncSpreadsheetStateDbValue = resultSet.getString(COLUMN_IN_PROGRESS_SYNC_STATE);
    SigEntSpreadsheetState lastSyncSpreadsheetState = lastSyncSpreadsheetStateDbValue != null ? GsonPlus.fromJson(SigEntSpreadsheetState.class, lastSyncSpreadsheetStateDbValue) : null;
    DriveSheetImportProgressState inProgressSyncSpreadsheetState = inProgressSyncSpreadsheetStateDbValue != null ? GsonPlus.fromJson(DriveSheetImportProgressState.class, inProgressSyncSpreadsheetStateDbValue) : null;
    return new DriveSheetSyncState(entId, spreadsheetId, lastSyncSpreadsheetState, inProgressSyncSpreadsheetState);
  }
}
