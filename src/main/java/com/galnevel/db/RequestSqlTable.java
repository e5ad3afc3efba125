/*
 * Keeps queued requests in the SQL table Request, one row per queue id and offset, holding the
 * request type, the request as JSON, created and updated times, a state, and the form value and
 * error as JSON once executed. insert adds a row in state init only when that queue id and offset
 * are not yet stored. updateState changes the state, and updateStateExecuted sets executed and
 * stores the result. Every reader turns rows into CtoGuaranteedRequest through parseCtoRequest and
 * orders them by offset. Each operation runs inside withConnection from the base table.
 */
package com.galnevel.db;

import com.galnevel.api.ent.base.Types;
import com.galnevel.api.ent.base.dto.DtoGuaranteedRequest;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.db.base.BaseSqlTable;
import com.galnevel.srvc.app.guaranteed.CtoGuaranteedRequest;
import com.galnevel.srvc.app.guaranteed.EnumGuaranteedRequestState;
import com.galnevel.srvc.app.guaranteed.IGuaranteedRequestQueueTable;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonPlus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

/**
 * This is the implementation of {@link IGuaranteedRequestQueueTable} for SQL
 */
public class RequestSqlTable extends BaseSqlTable implements IGuaranteedRequestQueueTable {

  /**
   * Every single-row read, update and delete matches on queue_id and offset together, so the pair
   * acts as the row key.
   */
  public static final String COLUMN_NAME_QUEUE_ID = "queue_id";
  public static final String COLUMN_NAME_OFFSET = "offset";
  public static final String COLUMN_NAME_REQUEST_TYPE = "request_type";
  public static final String COLUMN_NAME_REQUEST = "request";
  public static final String COLUMN_NAME_CREATED_ON = "created_on";
  public static final String COLUMN_NAME_UPDATED_ON = "updated_on";
  public static final String COLUMN_NAME_STATE = "state";
  public static final String COLUMN_NAME_FORM_VALUE = "form_value";
  public static final String COLUMN_NAME_ERROR = "error";
  /**
   * Passed to the base constructor and used by GalnevelDb.getRequestTable as the lookup name, so
   * both places must keep this value.
   */
  public static final String TABLE_NAME = "Request";
  AppLog LOG = new AppLog(getClass());

  /* This is package level private */
  RequestSqlTable() {
    super(TABLE_NAME);
  }
  
  /**
   * Runs on the caller's connection so that the check and the insert that follows share it; one
   * matching row is enough to return true.
   */
  private boolean isRequestExist(Connection connection, String queueId, long offset) throws SQLException {
    // Check if data with the given queueId and offset already exists
    String selectQuery = "SELECT * FROM %s WHERE %s = ? AND %s = ?".formatted(TABLE_NAME, COLUMN_NAME_QUEUE_ID, COLUMN_NAME_OFFSET);
    
    try (PreparedStatement preparedStatement = connection.prepareStatement(selectQuery)) {
      preparedStatement.setString(1, queueId);
      preparedStatement.setLong(2, offset);

      try (ResultSet resultSet = preparedStatement.executeQuery()) {
        return resultSet.next();
      }

    }
  }
  
  @NotNull
  private CtoGuaranteedRequest parseCtoRequest(ResultSet resultSet) throws SQLException {
    // valueOf throws if the stored name is no longer a constant of the enum, so renaming a
    // constant breaks reading existing rows.
    Types.EnumGuaranteedRequestType enumGuaranteedRequestType = Types.EnumGuaranteedRequestType.valueOf(resultSet.getString(COLUMN_NAME_REQUEST_TYPE));

    EnumGuaranteedRequestState enumGuaranteedRequestState = EnumGuaranteedRequestState.valueOf(resultSet.getString(COLUMN_NAME_STATE));

    String requestJson = resultSet.getString(COLUMN_NAME_REQUEST);
    
    // The request column is always written by insert, so it is parsed without a null check.
    DtoGuaranteedRequest ctoGuaranteedRequest = GsonPlus.fromJson(DtoGuaranteedRequest.class, requestJson);

    String formValueJson = resultSet.getString(COLUMN_NAME_FORM_VALUE);
    
    FormValueRaw formValueRaw = null;
    
    // form_value and error are left null by insert and only filled by updateStateExecuted, so a
    // null column becomes a null field rather than a parse.
    if(formValueJson != null) {
      formValueRaw = GsonPlus.fromJson(FormValueRaw.class, formValueJson);
    }
    
    String errorJsonString = resultSet.getString(COLUMN_NAME_ERROR);
    
    EnvError error = null;
    
    if(errorJsonString != null) {
      error = GsonPlus.fromJson(EnvError.class, errorJsonString);
    }

    // The created and updated times are read as longs and handed over in the constructor's
    // argument order, which must match the columns.
    return new CtoGuaranteedRequest(resultSet.getString(COLUMN_NAME_QUEUE_ID), resultSet.getLong(COLUMN_NAME_OFFSET), enumGuaranteedRequestType, ctoGuaranteedRequest, resultSet.getLong(COLUMN_NAME_CREATED_ON), resultSet.getLong(COLUMN_NAME_UPDATED_ON), enumGuaranteedRequestState, formValueRaw, error);
  }
  
  @Override
  public void insert(String queueId, Long offset, com.galnevel.api.meta.base.Types.EntId entId, Types.EnumGuaranteedRequestType enumGuaranteedRequestType, DtoGuaranteedRequest ctoGuaranteedRequest) {
    withConnection(connection -> {

      //If the data exits, then we don't insert, this is important
      if (!isRequestExist(connection, queueId, offset)) {
        // Data with the given queueId and offset doesn't exist, proceed with insertion
        String insertQuery = getInsertQuery(TABLE_NAME, COLUMN_NAME_QUEUE_ID ,COLUMN_NAME_OFFSET, COLUMN_NAME_REQUEST_TYPE, COLUMN_NAME_REQUEST, COLUMN_NAME_CREATED_ON, COLUMN_NAME_UPDATED_ON, COLUMN_NAME_STATE);

        // Create a prepared statement
        try (PreparedStatement preparedStatement = connection.prepareStatement(insertQuery)) {
          preparedStatement.setString(1, queueId);
          preparedStatement.setLong(2, offset);
          preparedStatement.setString(3, enumGuaranteedRequestType.name());

          // Stored as JSON text and read back with the same type by parseCtoRequest.
          String requestJsonString = GsonPlus.toJsonString(ctoGuaranteedRequest);

          preparedStatement.setString(4, requestJsonString);

          // Set the timestamp for 'created'
          preparedStatement.setTimestamp(5, getCurrentTimestamp());

          // Set the timestamps for 'updated' (initially same as 'created')
          preparedStatement.setTimestamp(6, getCurrentTimestamp());

          // Every new row starts in init, whatever the caller passes.
          preparedStatement.setString(7, EnumGuaranteedRequestState.init.name());

          // Execute the insert query
          preparedStatement.executeUpdate();

          LOG.debug("Data inserted into Request table successfully.");
        }
      } else {
        // Data with the given queueId and offset already exists
        LOG.debug("Data with the specified queueId and offset already exists.");
      }

    });
  }
  
  @Override
  public Map.Entry<Long, CtoGuaranteedRequest> getFirstEntry(String queueId, Types.EnumGuaranteedRequestType enumGuaranteedRequestType, EnumGuaranteedRequestState enumGuaranteedRequestState) {
    return withConnection(connection -> {
      // Picks the lowest offset matching queue, type and state; for example, with offsets 3, 5 and
      // 9 all in init, it returns the entry for offset 3.
      PreparedStatement preparedStatement = connection.prepareStatement("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s ASC LIMIT 1".formatted(TABLE_NAME, COLUMN_NAME_QUEUE_ID, COLUMN_NAME_REQUEST_TYPE, COLUMN_NAME_STATE, COLUMN_NAME_OFFSET));
      
      preparedStatement.setString(1, queueId);
      preparedStatement.setString(2, enumGuaranteedRequestType.name());
      preparedStatement.setString(3, enumGuaranteedRequestState.name());

      try (ResultSet resultSet = preparedStatement.executeQuery()) {
        if(!resultSet.next()) {
          // Callers receive null, not an empty entry, when no row matches.
          return null;
        }

        CtoGuaranteedRequest ctoGuaranteedRequest =  parseCtoRequest(resultSet);
        // The key repeats the row's own offset, as parsed from the row.
        return Map.entry(ctoGuaranteedRequest.getOffset(), ctoGuaranteedRequest);
      }
    });
  }
  
  @Override
  public void remove(String queueId, long offset) {
    withConnection(connection -> {
      // A key with no row deletes nothing and raises nothing.
      PreparedStatement preparedStatement = connection.prepareStatement("DELETE FROM %s WHERE %s = ? AND %s = ?".formatted(TABLE_NAME, COLUMN_NAME_QUEUE_ID, COLUMN_NAME_OFFSET));
      // Set the first '?' with the queue id
      preparedStatement.setString(1, queueId);
      // Set the second '?' with the offset
      preparedStatement.setLong(2, offset);
      
      preparedStatement.executeUpdate();
    });
  }

  @Override
  public void updateState(String queueId, long offset, EnumGuaranteedRequestState enumGuaranteedRequestState) {
    withConnection(connection -> {
      // Create the SQL query template
      PreparedStatement preparedStatement = connection.prepareStatement("UPDATE %s SET %s = ?, %s = ? WHERE %s = ? AND %s = ?".formatted(TABLE_NAME, COLUMN_NAME_STATE, COLUMN_NAME_UPDATED_ON, COLUMN_NAME_QUEUE_ID, COLUMN_NAME_OFFSET));

      // Set the new state value for 'state'
      preparedStatement.setString(1, enumGuaranteedRequestState.name());
      
      // Set the current timestamp for 'updatedOn' column
      preparedStatement.setTimestamp(2, getCurrentTimestamp());

      preparedStatement.setString(3, queueId);
      preparedStatement.setLong(4, offset);

      // Execute the update
      int rowsUpdated = preparedStatement.executeUpdate();

      // A missing row is only logged, so callers get no signal that nothing changed.
      if (rowsUpdated > 0) {
        LOG.debug("State updated successfully.");
      } else {
        LOG.debug("No rows updated. Entry not found based on queueId and offset.");
      }
    });
  }

  @Override
  public void updateStateExecuted(String queueId, long offset,  FormValueRaw formValue, EnvError error) {
    withConnection(connection -> {
      // Create the SQL query template
      PreparedStatement preparedStatement = connection.prepareStatement("UPDATE %s SET %s = ?, %s = ?, %s = ?, %s = ? WHERE %s = ? AND %s = ?".formatted(TABLE_NAME, COLUMN_NAME_FORM_VALUE, COLUMN_NAME_ERROR, COLUMN_NAME_STATE, COLUMN_NAME_UPDATED_ON, COLUMN_NAME_QUEUE_ID, COLUMN_NAME_OFFSET));

      // A null argument is stored as SQL NULL and overwrites any value written before.
      String formValueRowJsonString = null;
      String errorJsonString = null;
      
      if(formValue != null) {
        formValueRowJsonString = GsonPlus.toJsonString(formValue);
      }

      if(error != null) {
        errorJsonString = GsonPlus.toJsonString(error);
      }
      
      preparedStatement.setString(1, formValueRowJsonString);
      preparedStatement.setString(2, errorJsonString);
      // The state becomes executed whether or not an error is passed; the error column is what
      // tells a failure apart.
      preparedStatement.setString(3, EnumGuaranteedRequestState.executed.name());
      preparedStatement.setTimestamp(4, getCurrentTimestamp());
      preparedStatement.setString(5, queueId);
      preparedStatement.setLong(6, offset);

      // Execute the update
      int rowsUpdated = preparedStatement.executeUpdate();

      if (rowsUpdated > 0) {
        LOG.debug("Fields updated successfully.");
      } else {
        LOG.debug("No rows updated. Entry not found based on queueId and offset.");
      }
    });
  }
  @Override
  public Map<Long, CtoGuaranteedRequest> getAll(String queueId, Types.EnumGuaranteedRequestType enumGuaranteedRequestType, Set<EnumGuaranteedRequestState> enumValueSet) {
    return withConnection(connection -> {

      // Create the PreparedStatement
      Map<Long, CtoGuaranteedRequest> resultRequestMap = new TreeMap<>();

      // The IN list is joined in before formatted fills the %s slots, which are the table, queue,
      // type and state columns, then offset for ORDER BY; with two states in the set there are two
      // placeholders, at indexes 3 and 4.
      String query = "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s IN (" + getInClauseParameters(enumValueSet.size()) + ") ORDER BY %s";
      
      PreparedStatement preparedStatement = connection.prepareStatement(query.formatted(TABLE_NAME, COLUMN_NAME_QUEUE_ID, COLUMN_NAME_REQUEST_TYPE, COLUMN_NAME_STATE, COLUMN_NAME_OFFSET));

      // Set the values for the placeholders
      preparedStatement.setString(1, queueId);
      preparedStatement.setString(2, enumGuaranteedRequestType.name());
      // Binds each state's enum name starting at index 3, right after queue id and request type.
      setInClauseParameters(preparedStatement, 3, enumValueSet, Enum::name);

      try (ResultSet resultSet = preparedStatement.executeQuery()) {

        while (resultSet.next()) {
          CtoGuaranteedRequest ctoGuaranteedRequest = parseCtoRequest(resultSet);
          
          // Because insert refuses a second row with the same queue id and offset, each offset
          // appears once here and no entry is overwritten.
          resultRequestMap.put(ctoGuaranteedRequest.getOffset(), ctoGuaranteedRequest);

        }
      }

      return resultRequestMap;
    });

  }
  
  @Override
  public Map<Long, CtoGuaranteedRequest> getAll(String queueId) {
    return withConnection(connection -> {

      // Create the PreparedStatement
      Map<Long, CtoGuaranteedRequest> resultRequestMap = new TreeMap<>();

      String query = "SELECT * FROM %s WHERE %s = ? ORDER BY %s";
      
      // Only the queue id is bound, so the query takes a single parameter.
      PreparedStatement preparedStatement = connection.prepareStatement(query.formatted(TABLE_NAME, COLUMN_NAME_QUEUE_ID, COLUMN_NAME_OFFSET));

      // Set the values for the placeholders
      preparedStatement.setString(1, queueId);

      try (ResultSet resultSet = preparedStatement.executeQuery()) {

        while (resultSet.next()) {
          CtoGuaranteedRequest ctoGuaranteedRequest = parseCtoRequest(resultSet);
          
          resultRequestMap.put(ctoGuaranteedRequest.getOffset(), ctoGuaranteedRequest);

        }
      }

      return resultRequestMap;
    });
    
  }  
}
