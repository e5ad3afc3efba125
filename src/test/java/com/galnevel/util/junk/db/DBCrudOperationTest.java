/*
 * Runs DBCrudOperation and the sqlitequery builders against real SQLite files placed under
 * neoXl/.hidden in user.home. setHome points user.home at a temp directory and creates that
 * folder, and restoreHome puts the old value back. crudOnTable takes one table through create,
 * insert, read, index, alter, rename and drop. builtStatementsRun joins builder fragments into SQL
 * and runs them through a Statement. The helpers read results back as the first column of each
 * row.
 */
package com.galnevel.util.junk.db;

import com.galnevel.util.junk.db.sqlitequery.SQLiteAlterTable;
import com.galnevel.util.junk.db.sqlitequery.SQLiteAlterTableOperations;
import com.galnevel.util.junk.db.sqlitequery.SQLiteComparisonOperator;
import com.galnevel.util.junk.db.sqlitequery.SQLiteCreateTable;
import com.galnevel.util.junk.db.sqlitequery.SQLiteCreateTableFieldSet;
import com.galnevel.util.junk.db.sqlitequery.SQLiteDelete;
import com.galnevel.util.junk.db.sqlitequery.SQLiteDropTable;
import com.galnevel.util.junk.db.sqlitequery.SQLiteGroupBy;
import com.galnevel.util.junk.db.sqlitequery.SQLiteInsert;
import com.galnevel.util.junk.db.sqlitequery.SQLiteInsertFieldSet;
import com.galnevel.util.junk.db.sqlitequery.SQLiteOrderBy;
import com.galnevel.util.junk.db.sqlitequery.SQLiteSelect;
import com.galnevel.util.junk.db.sqlitequery.SQLiteUpdate;
import com.galnevel.util.junk.db.sqlitequery.SQLiteUpdateFieldSet;
import com.galnevel.util.junk.db.sqlitequery.SQLiteWhere;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/** DBCrudOperation and the sqlitequery builders on a database SQLiteDatabase opens under a temp user.home. */
class DBCrudOperationTest {

    @TempDir
    static Path home;
    /**
     * user.home is global to the JVM, so the old value is kept for restoreHome.
     */
    private static String savedHome;

    @BeforeAll
    static void setHome() throws Exception {
        savedHome = System.getProperty("user.home");
        // Set before any connection opens; the crud test finds its database file under this
        // directory.
        System.setProperty("user.home", home.toString());
        Files.createDirectories(home.resolve("neoXl/.hidden")); // the caller creates the directory
    }

    @AfterAll
    static void restoreHome() {
        System.setProperty("user.home", savedHome);
    }

    @Test
    void crudOnTable() throws Exception {
        try (Connection conn = SQLiteDatabase.getConnection("crud.db")) {
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("id", "INTEGER");
            fields.put("name", "TEXT");
            // Returns true when it creates the table. The key map gives id the words PRIMARY and
            // KEY.
            assertThat(DBCrudOperation.createTable(conn, "person", fields, Map.of("id", List.of("PRIMARY", "KEY")))).isTrue();
            assertThat(DBCrudOperation.tableExists(conn, "person")).isTrue();
            // A second create on an existing table returns false.
            assertThat(DBCrudOperation.createTable(conn, "person", fields, Map.of())).isFalse();
            assertThat(Files.exists(home.resolve("neoXl/.hidden/crud.db"))).isTrue();

            // Values may be numbers or strings; the read below returns both ids as strings.
            DBCrudOperation.insert(conn, "person", fields, List.of(1, "Ann"));
            DBCrudOperation.insert(conn, "person", fields, List.of("2", "Bob"));
            // Compared as parsed JSON, so spacing does not matter.
            assertThat(JsonParser.parseString(DBCrudOperation.read(conn, "person", List.of("id", "name"))))
                    .isEqualTo(JsonParser.parseString("[{\"id\":\"1\",\"name\":\"Ann\"},{\"id\":\"2\",\"name\":\"Bob\"}]"));

            // The same call creates the index when the last flag is false and drops it when the
            // flag is true.
            DBCrudOperation.createOrDropIndex(conn, "person", "person_name", List.of("name"), true, false);
            assertThat(indexNames(conn)).contains("person_name");
            DBCrudOperation.createOrDropIndex(conn, "person", "person_name", List.of("name"), true, true);
            assertThat(indexNames(conn)).doesNotContain("person_name");

            // Each alter takes a map: the column and type to add, the old and new names to rename,
            // or the column to drop with an empty value.
            DBCrudOperation.alterTable(conn, "person", AlterTableOperationType.INSERT, Map.of("age", "INTEGER"));
            DBCrudOperation.alterTable(conn, "person", AlterTableOperationType.RENAMECOLUMN, Map.of("name", "fullName"));
            // Compared as text, so key order and spacing are fixed as well.
            assertThat(DBCrudOperation.read(conn, "person", List.of("fullName", "age")))
                    .isEqualTo("[{\"fullName\":\"Ann\"},{\"fullName\":\"Bob\"}]"); // null age is left out
            DBCrudOperation.alterTable(conn, "person", AlterTableOperationType.DELETE, Map.of("age", ""));
            // For a table rename, the map's key is the old name and its value the new one.
            DBCrudOperation.alterTable(conn, "person", AlterTableOperationType.RENAMETABLE, Map.of("person", "people"));
            assertThat(DBCrudOperation.tableExists(conn, "person")).isFalse();
            assertThat(columns(conn, "people")).containsExactly("id", "fullName");

            // Returns true the first time and false once the table is gone.
            assertThat(DBCrudOperation.dropTable(conn, "people")).isTrue();
            assertThat(DBCrudOperation.dropTable(conn, "people")).isFalse();
            assertThat(DBCrudOperation.tableExists(conn, "people")).isFalse();
        }
    }

    @Test
    void builtStatementsRun() throws Exception {
        try (Connection conn = SQLiteDatabase.getConnection("query.db"); Statement st = SQLiteDatabase.getStatement(conn)) {
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("id", "INTEGER");
            fields.put("city", "TEXT");
            fields.put("score", "INTEGER");
            // The table fragment and the field-set fragment are joined directly into one
            // statement.
            st.executeUpdate(new SQLiteCreateTable("item").getStatement()
                    + new SQLiteCreateTableFieldSet(fields, Map.of("id", List.of("PRIMARY KEY"))).getStatement());
            // Values are SQL literals as written: text is quoted and NULL is bare, so row 3 has no
            // score.
            String[][] rows = {{"1", "'Oslo'", "5"}, {"2", "'Rome'", "7"}, {"3", "'Oslo'", "NULL"}, {"4", "'Pisa'", "2"}};
            for (String[] row : rows) {
                Map<String, String> values = new LinkedHashMap<>();
                values.put("id", row[0]);
                values.put("city", row[1]);
                values.put("score", row[2]);
                st.executeUpdate(new SQLiteInsert("item").getStatement() + new SQLiteInsertFieldSet(values).getStatement());
            }
            // The trailing space keeps each appended clause separate.
            String select = new SQLiteSelect("item", "all").getStatement() + " ";
            assertThat(query(st, select + new SQLiteWhere("id", "IN", List.of(1, 2)).getStatement())).containsExactly("1", "2");
            assertThat(query(st, select + new SQLiteWhere("score", SQLiteComparisonOperator.IS_NULL).getStatement())).containsExactly("3");
            // The Oslo rows are 1 (score 5) and 3 (score NULL). NULL > 1 is not true, so only 1
            // matches.
            assertThat(query(st, select + new SQLiteWhere("city", "=", "Oslo").and("score > %d", 1).getStatement())).containsExactly("1");
            // The false flag joins the two conditions with OR: id 1 or city Pisa matches 1 and 4,
            // which id DESC orders as 4, 1.
            assertThat(query(st, select + new SQLiteWhere(List.of(new SQLiteWhere("id = 1"), new SQLiteWhere("city", "=", "Pisa")), false).getStatement()
                    + new SQLiteOrderBy("id DESC").getStatement())).containsExactly("4", "1");
            assertThat(query(st, select + new SQLiteWhere("city", "IN", List.of("Rome", "Pisa")).getStatement())).containsExactly("2", "4");
            // Only 4 matches, so the raw OR condition is kept grouped: without grouping, row 1
            // would match too.
            assertThat(query(st, select + new SQLiteWhere("id = 1 OR id = 4").and("score = 2").getStatement())).containsExactly("4");
            // The non-null scores are rows 1, 2 and 4. Keeping id < 4 leaves 1 and 2, which DESC
            // orders as 2, 1.
            assertThat(query(st, new SQLiteSelect("item", "id", "city").getStatement() + " "
                    + new SQLiteWhere("score", SQLiteComparisonOperator.IS_NOT_NULL).and(new SQLiteWhere("id", "<", 4)).getStatement()
                    + new SQLiteOrderBy(new LinkedHashMap<>(Map.of("id", "DESC"))).getStatement())).containsExactly("2", "1");
            // The minimum id per city is Oslo 1, Pisa 4 and Rome 2, listed in city order.
            assertThat(query(st, new SQLiteSelect("item", "MIN(id)", "city").getStatement()
                    + new SQLiteGroupBy("city").getStatement() + new SQLiteOrderBy("city").getStatement())).containsExactly("1", "4", "2");

            Map<String, String> set = new LinkedHashMap<>();
            set.put("score", "9");
            set.put("city", "'Bern'");
            // SET values are SQL literals too, so the text value is quoted.
            st.executeUpdate(new SQLiteUpdate("item").getStatement() + new SQLiteUpdateFieldSet(set).getStatement() + new SQLiteWhere("id = 4").getStatement());
            assertThat(query(st, select + new SQLiteWhere("city", "=", "Bern").and("score = 9").getStatement())).containsExactly("4");
            // SQLiteDelete gives only the DELETE part, so FROM is added by hand. The Oslo rows, 1
            // and 3, are removed.
            st.executeUpdate(new SQLiteDelete().getStatement() + "FROM item " + new SQLiteWhere("city", "=", "Oslo").getStatement());
            assertThat(query(st, select)).containsExactly("2", "4");

            // The second argument is the column, and the third is its type for ADD or its new name
            // for RENAMECOLUMN.
            st.executeUpdate(new SQLiteAlterTable("item", "note", "TEXT", SQLiteAlterTableOperations.ADD).getStatement());
            st.executeUpdate(new SQLiteAlterTable("item", "note", "remark", SQLiteAlterTableOperations.RENAMECOLUMN).getStatement());
            assertThat(columns(conn, "item")).containsExactly("id", "city", "score", "remark");
            st.executeUpdate(new SQLiteAlterTable("item", "remark", null, SQLiteAlterTableOperations.DROP).getStatement());
            // For RENAMETABLE, the second argument is the new table name and the third is unused.
            st.executeUpdate(new SQLiteAlterTable("item", "goods", null, SQLiteAlterTableOperations.RENAMETABLE).getStatement());
            assertThat(columns(conn, "goods")).containsExactly("id", "city", "score");
            st.executeUpdate(new SQLiteDropTable("goods").getStatement());
            assertThat(DBCrudOperation.tableExists(conn, "goods")).isFalse();
        }
    }

    /** The first column of each row. */
    private static List<String> query(Statement st, String sql) throws Exception {
        List<String> list = new ArrayList<>();
        try (ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) list.add(rs.getString(1));
        }
        return list;
    }

    private static List<String> indexNames(Connection conn) throws Exception {
        try (Statement st = conn.createStatement()) {
            // Lists every index in the database, not only the ones on this table.
            return query(st, "SELECT name FROM sqlite_master WHERE type = 'index'");
        }
    }

    private static List<String> columns(Connection conn, String table) throws Exception {
        try (Statement st = conn.createStatement()) {
            return query(st, "SELECT name FROM pragma_table_info('" + table + "')");
        }
    }
}
