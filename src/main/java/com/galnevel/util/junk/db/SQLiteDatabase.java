package com.galnevel.util.junk.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class stands for connecting with SQLite engine using JDBC and via driver manager
 */
public class SQLiteDatabase {


	/**
	 * This method stands for getting connection from DriveManager based on jdbc:sqlite with class for name driver
	 * @return
	 */
	public static Connection getConnection(String database){
		try {
			// Loads the SQLite JDBC driver class so DriverManager can resolve the jdbc:sqlite URL.
			Class.forName("org.sqlite.JDBC");
			String directoryPath = "/neoXl/.hidden/";
			// For example, database "app.db" gives jdbc:sqlite:<user.home>/neoXl/.hidden/app.db.
			// The directory is not created here.
			String databaseUrl = "jdbc:sqlite:"+System.getProperty("user.home")+directoryPath+database;
			Connection connection = DriverManager.getConnection(databaseUrl);
			return connection;
		} catch (ClassNotFoundException | SQLException exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * This method stands for getting SQL statements such create select count by connection as parameter
	 * @param connection
	 * @return
	 */
	public static Statement getStatement(Connection connection){
		// The caller owns the returned Statement and must close it.
		try {
			Statement statement = connection.createStatement();
			return statement;
		} catch (SQLException exception) {
			throw new RuntimeException(exception);
		}
	}
}
