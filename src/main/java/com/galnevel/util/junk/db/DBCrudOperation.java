package com.galnevel.util.junk.db;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

/**
 * This class stands an sqlite db executor you can use it for 
 * create insert delete alter table create index drop index and read data in json 
 */
public class DBCrudOperation {

	/**
	 * Builds one ALTER TABLE statement. columnType holds the column type for INSERT but the new
	 * name for RENAMECOLUMN and RENAMETABLE, and DELETE ignores it.
	 */
	private static String createAlterStatement(String tableName,String columnName,String columnType,AlterTableOperationType operations){
		String statement;
		switch(operations){
			case INSERT:
				statement = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType;
				break;
			case DELETE:
				statement = "ALTER TABLE " + tableName + " DROP COLUMN " + columnName;
				break;
			case RENAMECOLUMN:
				statement = "ALTER TABLE " + tableName + " RENAME COLUMN " + columnName + " TO " + columnType;
				break;
			case RENAMETABLE:
				statement = "ALTER TABLE " + tableName + " RENAME TO " + columnType;
				break;
			default:
				statement = "";
			
		}
		return statement;
	}

	/**
	 * tableName is passed to getTables as a JDBC name pattern, so '_' and '%' act as wildcards,
	 * and any first row counts as a match.
	 */
	public static boolean tableExists(Connection connection,String tableName){
		ResultSet tables = null;
		try {
			tables = connection.getMetaData().getTables(null,null,tableName,null);
			if(tables.next()){
				return true;
			}
			return false;
		} catch (SQLException exception) {
			// Failures here, as in every method of this class, surface as unchecked
			// RuntimeException wrapping the SQLException.
			throw new RuntimeException(exception);
		}finally {
			try{
				if(tables != null){
					tables.close();
				}
			}catch (SQLException exception){
				throw new RuntimeException(exception);			
			}
		}
	}

	/**
	 *   This design to creating table with column and column type based on key value passing
	 * @param connection Connectin Object
	 * @param tableName name of the table
	 * @param fields fields column and column types
	 * @param features column features
	 * @return true or false
	 */

	public static boolean createTable(Connection connection,String tableName, Map<String,String> fields, Map<String, List<String>> features){
		Statement statement = null;
		try {
			// An existing table is left untouched and false is returned, so a repeated call has no
			// effect.
			if(tableExists(connection,tableName)){
				return false;
			}
			statement = connection.createStatement();
			StringBuilder createStatementString = new StringBuilder();
			// Columns follow the fields map's iteration order. For example, fields {id: INTEGER}
			// with features {id: [PRIMARY, KEY]} appends "id INTEGER PRIMARY KEY, ".
			for (Map.Entry<String, String> field : fields.entrySet()) {
				String fieldName = field.getKey();
				String fieldType = field.getValue();
				// A column without features gets an empty string, which leaves only an extra space
				// before the comma.
				String feature = features.containsKey(fieldName) ? String.join(" ", features.get(fieldName)) : "";
				createStatementString.append(fieldName).append(" ").append(fieldType).append(" ").append(feature).append(", ");
			}
			// Cutting at the last comma drops the trailing ", ". An empty fields map has no comma,
			// so substring throws StringIndexOutOfBoundsException.
			String createQuery = "CREATE TABLE " + tableName + " ("+ createStatementString.substring(0, createStatementString.lastIndexOf(","))+")";
			statement.executeUpdate(createQuery);
			return true;
		} catch (SQLException exception) {
			throw new RuntimeException(exception);
		} finally {
			try {
				if(statement != null) {
					statement.close();
				}
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			} 
		}
	}

	/**
	 * This method stands for dropping table via connection and table name
	 * @param connection
	 * @param tableName
	 * @return
	 */

	public static boolean dropTable(Connection connection,String tableName){
		Statement statement = null;
		try {
			// false means the table was not found. true is returned only after the DROP has run.
			if(!tableExists(connection,tableName)){
				return false;
			}
			// IF EXISTS still covers a table that disappears between the check above and this
			// statement.
			String dropStatement = "DROP TABLE IF EXISTS " + tableName;
			statement = connection.createStatement();
			statement.executeUpdate(dropStatement);
			return true;
		} catch (SQLException exception) {
			throw new RuntimeException(exception);
		}finally {
			try {
				if(statement != null) {
					statement.close();
				}
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			} 
		}
	}

	/**
	 * this design to alter the table via connection, tablename, alter operation and a map of column name to column type or new name
	 * @param connection
	 * @param tableName
	 * @param alterTableOperationType
	 * @param column
	 */

	public static void alterTable(Connection connection,String tableName,AlterTableOperationType alterTableOperationType,Map<String,String> column){
		Statement statement = null;
		try {
			statement = connection.createStatement();
			// All changes run in one explicit transaction, so either every column change applies
			// or, after any failure, none does.
			statement.execute("BEGIN");
			// Each entry becomes one ALTER statement: the key is the column, the value is the type
			// or the new name.
			for (Map.Entry<String,String> entry : column.entrySet()) {
				String alterStatement = createAlterStatement(tableName,entry.getKey(),entry.getValue(),alterTableOperationType);
				statement.executeUpdate(alterStatement);
			}
			statement.execute("COMMIT");
		} catch (Exception e) {
			try {
				if(statement != null) {
					statement.execute("ROLLBACK");
				}
			} catch (SQLException ex) {
				System.out.println(ex.getMessage());
			}
			throw new RuntimeException(e);
		}finally {
			try {
				if(statement != null) {
					statement.close();
				}
			} catch (SQLException e) {
				// Unlike the other methods, a failure to close is printed rather than thrown.
				System.out.println(e.getMessage());
			}
		}
	}

	/**
	 * This method stands for insert data
	 * @param connection
	 * @param tableName
	 * @param fields
	 * @param values
	 */

	public static void insert(Connection connection,String tableName, Map<String,String> fields, List<Object> values) {
		PreparedStatement preparedStatement = null;
		try {
			StringBuilder fieldNames = new StringBuilder();
			StringBuilder fieldValues = new StringBuilder();
			// Values are matched to fields by position in the map's iteration order, so both must
			// have the same size and fields should keep a stable order.
			if(fields.size() != values.size()){
				throw new RuntimeException("Values cannot exceeds the fields");
			}
			// For example, {name: TEXT, age: INTEGER} gives INSERT INTO t (name, age) VALUES (?,
			// ?).
			for (Map.Entry<String, String> entry : fields.entrySet()) {
				fieldNames.append(entry.getKey()).append(", ");
				fieldValues.append("?, ");
			}
			String query = "INSERT INTO "+tableName+" ("+fieldNames.substring(0, fieldNames.lastIndexOf(","))+") VALUES ("+fieldValues.substring(0, fieldValues.lastIndexOf(","))+")";
			preparedStatement = connection.prepareStatement(query);
			int count = 0;
			// Parameters are bound by declared type, with 1-based JDBC indexes hence count+1. TEXT
			// needs a String and DATE a java.sql.Date, otherwise ClassCastException. INTEGER
			// parses toString(), so 42 and "42" both bind, and any other type goes to setObject.
			for (Map.Entry<String, String> entry : fields.entrySet()) {
				if(entry.getValue().equalsIgnoreCase("TEXT")){
					preparedStatement.setString(count+1, (String) values.get(count));
				}else if(entry.getValue().equalsIgnoreCase("INTEGER")){
					preparedStatement.setInt(count+1,Integer.parseInt(values.get(count).toString()));
				}else if (entry.getValue().equalsIgnoreCase("DATE")){
					preparedStatement.setDate(count+1, (Date) values.get(count));
				}else{
					preparedStatement.setObject(count+1, values.get(count));
				}
				count = count+1;
				}
			preparedStatement.executeUpdate();
		} catch (SQLException exception) {
			throw new RuntimeException(exception);
		} finally {
			try {
				if(preparedStatement != null) {
					preparedStatement.close();
				}
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			} 
		}
	}

	/**
	 * This method stand for read the data from specific tables with table name
	 * @param connection
	 * @param tableName
	 * @param fields
	 * @return
	 */

	public static String read(Connection connection,String tableName,List<String> fields){
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			statement = connection.createStatement();
			// Sets SQLite's per-connection limit on helper threads to the CPU count before the
			// query runs.
			statement.execute("PRAGMA threads = "+Runtime.getRuntime().availableProcessors());
			StringBuilder fieldsString = new StringBuilder();
			for (String field : fields) {
				fieldsString.append(field).append(", ");
			}
			// An empty fields list has no comma and makes substring throw
			// StringIndexOutOfBoundsException.
			String sqlQuery = "SELECT "+fieldsString.substring(0, fieldsString.lastIndexOf(","))+" FROM "+tableName;
			resultSet = statement.executeQuery(sqlQuery);
			ResultSetMetaData metaData = resultSet.getMetaData();
			int columnCount = metaData.getColumnCount();
			JsonArray jsonArray = new JsonArray();
			JsonObject jsonObject;
			// Every value is read with getString, so numbers come out as JSON strings. Keys are
			// the metadata column names, and a repeated name overwrites the earlier value in the
			// row.
			while (resultSet.next()){
				jsonObject = new JsonObject();
				for (int i = 1; i <= columnCount; i++) {
					jsonObject.addProperty(metaData.getColumnName(i),resultSet.getString(i));
				}
				jsonArray.add(jsonObject);
			}
			// The result is a JSON array with one object per row, for example
			// [{"id":"1","name":"a"}].
			String output = new Gson().toJson(jsonArray.asList());
			return output;
		} catch (SQLException exception) {
			throw new RuntimeException(exception);
		} finally {
			try {
				if(statement != null) {
					statement.close();
				}
				if(resultSet != null){
					resultSet.close();
				}
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			} 
		}
	}

	/**
	 * This method stands for create or drop the index in specific table by table name and index name along with columns
	 * @param connection
	 * @param tableName
	 * @param indexName
	 * @param columns
	 * @param unique
	 * @param drop
	 * @return
	 */

	public static String createOrDropIndex(Connection connection,String tableName,String indexName,List<String> columns,boolean unique,boolean drop){
		Statement statement = null;
		try {
			statement = connection.createStatement();
			// For example, unique with idx, t and [a, b] gives CREATE UNIQUE INDEX idx ON t(a,b).
			String createIndex = unique ? "CREATE UNIQUE INDEX "+indexName+" ON "+tableName+"("+String.join(",",columns)+")" : "CREATE INDEX "+indexName+" ON "+tableName+"("+String.join(",",columns)+")";
			// When drop is true only indexName is used. IF EXISTS lets dropping a missing index
			// succeed, and the same message is returned either way.
			String indexStatement = drop ? "DROP INDEX IF EXISTS "+indexName : createIndex; 
			statement.execute(indexStatement);
			return "Index statement executed";
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		} finally {
			try {
				if(statement != null) {
					statement.close();
				}
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
		}
	}
}
