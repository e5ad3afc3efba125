/*
 * Runs a whole agent through AgentRun against a stubbed server and watches the Excel files the
 * agent writes under the temp home. Before sign-in, the enterprise is reconfigured so every drive
 * sheet syncs each second and no plugins load. The tests share one agent and its files and run in
 * @Order: test 1 waits for the first mirror and pushes server-side row changes, and test 2 checks
 * a downloaded media file and its cell link. Test 3 edits the master and inserts files and expects
 * the server to change, and test 4 inserts an invalid row and expects it in the error file.
 * Helpers read sheets by column label, replace files in one move, and poll with an await that
 * treats exceptions as "not yet".
 */
package com.galnevel.drive;

import com.galnevel.AgentRun;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.stream.Stream;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The drive: the agent (AgentRun: a child JVM as the program starts it, against the
 * in-process app-server stand-in) mirrors the stand-in's ent_acme spreadsheets into Excel files under
 * its user.home; here the enterprise has no plugins and its sheets sync every second. The tests share
 * one agent and run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DriveSyncJobsTest {
    /**
     * Spreadsheet id used in stub calls and to filter the agent's state requests.
     */
    private static final String ORDERS = "metaspreadsheet_orders";

    /**
     * Static, so JUnit creates one directory for the whole class and every test sees the same
     * agent home.
     */
    @TempDir
    static Path dir;
    private static AgentRun run;
    private static Path entDir;

    @BeforeAll
    static void startAndSignIn() throws Exception {
        run = new AgentRun(dir, false);
        // Reads stubs/data.json relative to the working directory and takes the enterprise's
        // agentEnt object as the base for the change.
        JsonObject agentEnt = JsonParser.parseString(Files.readString(Path.of("stubs/data.json"))).getAsJsonObject()
                .getAsJsonObject("ents").getAsJsonObject("ent_acme").getAsJsonObject("agentEnt"), change = new JsonObject();
        for (Map.Entry<String, JsonElement> e : agentEnt.getAsJsonObject("driveSheetMap").getAsJsonObject("map").entrySet()) {
            // Overwrites each drive sheet's dataUpdateDuration with one second, so the awaits
            // below see syncs quickly.
            e.getValue().getAsJsonObject().add("dataUpdateDuration", JsonParser.parseString("{\"unit\": \"seconds\", \"value\": 1}"));
        }
        change.addProperty("entId", "ent_acme");
        change.add("driveSheetMap", agentEnt.get("driveSheetMap"));
        // Empty plugin maps keep plugins out of this enterprise's load.
        change.add("entPluginMap", JsonParser.parseString("{\"map\": {}}"));
        change.add("entDeployPluginMap", JsonParser.parseString("{\"map\": {}}"));
        // Stubbed before signInAndLoad, so the load that call performs uses the changed settings.
        run.stub("agentEnt", change.toString());
        run.signInAndLoad("alice@example.com", "alice-pass");
        // The enterprise folder the agent writes under: galnevel.ai/Acme inside the shared home.
        entDir = dir.resolve("galnevel.ai/Acme");
    }

    @AfterAll
    static void stop() throws Exception {
        // run stays null if the AgentRun constructor threw.
        if (run != null) run.close();
    }

    @Test
    @Order(1)
    void spreadsheetIsMirroredAndRefreshedAfterServerChanges() throws Exception {
        Path master = entDir.resolve("master/Orders.xlsx");
        // Polls until the master file holds exactly these three ids and titles; reading a missing
        // or half-written file throws, which counts as not yet.
        await("master rows", () -> titles(master).equals(Map.of("row_o1", "Pens", "row_o2", "Paper", "row_o3", "Ink")));
        assertThat(rows(master, "Order")).filteredOn(r -> r.get("Row Id").equals("row_o1")).singleElement()
                .satisfies(r -> assertThat(r).containsEntry("Qty", "10").containsEntry("Status", "Open").containsEntry("Due date", "01/03/2025"));
        assertThat(rows(master, "Items")).extracting(r -> r.get("Item") + "/" + r.get("Price") + "/" + r.get("Parent Row Id"))
                .containsExactly("Blue/1.5/row_o1", "Red/2/row_o1");
        await("partitioned visits", () -> {
            try (Stream<Path> files = Files.walk(entDir.resolve("data"))) {
                // Matches data/<yyyy>-<MM>/monthly/<dd>/Visits.xlsx with forward slashes;
                // orElseThrow throws until such a file exists, and await treats that as false.
                Path visits = files.filter(f -> f.toString().matches(".*/data/\\d{4}-\\d{2}/monthly/\\d{2}/Visits\\.xlsx")).findFirst().orElseThrow();
                return rows(visits, "Visit").stream().map(r -> r.get("Visitor")).toList().equals(List.of("Carol", "Dave"));
            }
        });

        // Removes row_o3 and upserts a retitled row_o2 and a new row_o4 on the server; the next
        // sync must carry both into master.
        run.stub("rows", "{\"entId\": \"ent_acme\", \"spreadsheetId\": \"%s\", \"remove\": [\"row_o3\"], \"upsert\": [%s, %s]}".formatted(ORDERS,
                "{\"rowId\": \"row_o2\", \"createdBy\": \"entuser_bob\", \"valueMap\": {\"metafield_title\": {\"value\": \"Paper A4\"}}}",
                "{\"rowId\": \"row_o4\", \"createdBy\": \"entuser_bob\", \"valueMap\": {\"metafield_title\": {\"value\": \"Glue\"}}}"));
        await("master refreshed", () -> titles(master).equals(Map.of("row_o1", "Pens", "row_o2", "Paper A4", "row_o4", "Glue")));
    }

    @Test
    @Order(2)
    void mediaFieldFileIsDownloadedAndLinked() throws Exception {
        // The media id plus its extension names the file in the attachment folder.
        Path attachment = entDir.resolve("attachment/mediaimage_pens.png");
        await("attachment", () -> Files.exists(attachment));
        assertThat(attachment).hasSameBinaryContentAs(Path.of("stubs/media/ent_acme/mediaimage_pens.png"));
        try (InputStream in = Files.newInputStream(entDir.resolve("master/Orders.xlsx")); Workbook wb = WorkbookFactory.create(in)) {
            // Row 1 holds the column labels and row 3 the first data row, expected here to be
            // row_o1.
            Row header = wb.getSheet("Order").getRow(1), pens = wb.getSheet("Order").getRow(3);
            Cell photo = pens.getCell(column(header, "Photo"));
            assertThat(pens.getCell(column(header, "Row Id")).getStringCellValue()).isEqualTo("row_o1");
            assertThat(photo.getStringCellValue()).isEqualTo("mediaimage_pens.png");
            // The Photo cell shows the file name and links to the downloaded attachment.
            assertThat(photo.getHyperlink().getAddress()).endsWith("/attachment/mediaimage_pens.png");
        }
    }

    @Test
    @Order(3)
    void editsRemovalsAndInsertsReachTheServer() throws Exception {
        // Waits for one more state request first, so the agent's previous sync, file writes
        // included, is done before the files are replaced.
        awaitNextSync();
        edit(entDir.resolve("master/Orders.xlsx"), sheet -> {
            Row header = sheet.getRow(1);
            // Rows start at 3, below the section name, labels and meta-label rows.
            for (int i = 3; i <= sheet.getLastRowNum(); i++) {
                String rowId = sheet.getRow(i).getCell(column(header, "Row Id")).getStringCellValue();
                if (rowId.equals("row_o1")) sheet.getRow(i).getCell(column(header, "Qty")).setCellValue(12);
                // removeRow shifts the following rows up by one, so i-- makes the loop read the
                // same index again.
                if (rowId.equals("row_o2")) removeRow(sheet, i--);
            }
        });
        // The placeholder id n1 marks a new row in the inserts file; the checks below expect the
        // server to assign a row_ id.
        edit(entDir.resolve("inserts/Orders.xlsx"), sheet -> newRow(sheet, "Tape", 3, "n1"));

        await("server rows", () -> {
            JsonObject rows = serverRows();
            // value gives JSON null for a missing field, and getAsDouble or getAsString then
            // throws, which await counts as false.
            return !rows.has("row_o2") && value(rows, "row_o1", "metafield_qty").getAsDouble() == 12
                    && rows.keySet().stream().anyMatch(id -> "Tape".equals(value(rows, id, "metafield_title").getAsString()));
        });
        await("master shows the server's rows", () -> {
            Map<String, String> titles = titles(entDir.resolve("master/Orders.xlsx"));
            // Three rows: row_o1 with its title, row_o4 from test 1, and Tape under a
            // server-assigned row_ id; row_o2 is gone.
            return titles.size() == 3 && titles.get("row_o1").equals("Pens") && titles.get("row_o4").equals("Glue")
                    && titles.entrySet().stream().anyMatch(e -> e.getValue().equals("Tape") && e.getKey().startsWith("row_"));
        });
    }

    @Test
    @Order(4)
    void rowTheServerRejectsLandsInTheErrorFile() throws Exception {
        awaitNextSync();
        // No title is written, so the server rejects the insert for a missing required value.
        edit(entDir.resolve("inserts/Orders.xlsx"), sheet -> newRow(sheet, "", 9, "n2"));
        Path error = entDir.resolve("error/Orders.xlsx");
        await("error row", () -> Files.exists(error) && rows(error, "Order").stream().anyMatch(r -> r.get("Qty").equals("9")
                && r.get("Error").equals("Insert failed. Reason = A value is required for metafield_title")));
        // The stubbed server counts sends over the whole shared run, so two includes the send from
        // test 3.
        assertThat(run.standIn.received("entMain/spreadsheetRowSend")).hasSize(2);
        // Still three rows on the server, so the rejected insert added nothing.
        assertThat(serverRows().keySet()).hasSize(3);
    }

    // Excel helpers: the column labels (below a section's name), a row of meta labels, then the data.

    private static int column(Row header, String label) {
        // Returns the first header cell whose text equals label; getStringCellValue throws on a
        // numeric cell.
        for (Cell c : header) if (label.equals(c.getStringCellValue())) return c.getColumnIndex();
        throw new AssertionError("No column " + label);
    }

    private static List<Map<String, String>> rows(Path file, String sheetName) throws Exception {
        DataFormatter fmt = new DataFormatter();
        List<Map<String, String>> rows = new ArrayList<>();
        try (InputStream in = Files.newInputStream(file); Workbook wb = WorkbookFactory.create(in)) {
            Sheet sheet = wb.getSheet(sheetName);
            int h = 1;
            // A "Row Id" label in row 0 means the sheet has no section-name row (as in the grid
            // sheet), so labels are in row 0; otherwise they are in row 1.
            for (Cell c : sheet.getRow(0)) if (c.toString().equals("Row Id")) h = 0; // else a section's name is above
            Row header = sheet.getRow(h);
            // Data starts two rows below the labels, skipping the meta-label row.
            for (int i = h + 2; i <= sheet.getLastRowNum(); i++) {
                Map<String, String> row = new LinkedHashMap<>();
                for (Cell c : header) {
                    Row r = sheet.getRow(i);
                    // A missing row or cell gives "", so a gap left by removeRow still yields a
                    // map of empty strings.
                    row.put(c.getStringCellValue(), r == null || r.getCell(c.getColumnIndex()) == null ? "" : fmt.formatCellValue(r.getCell(c.getColumnIndex())));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, String> titles(Path master) throws Exception {
        Map<String, String> titles = new LinkedHashMap<>();
        // Keyed by Row Id, so a repeated id keeps the last title and an empty id collapses to a
        // single "" entry.
        for (Map<String, String> r : rows(master, "Order")) titles.put(r.get("Row Id"), r.get("Title"));
        return titles;
    }

    /** Edits a copy and moves it over the file in one step, as a spreadsheet program saves. */
    private static void edit(Path file, Consumer<Sheet> change) throws Exception {
        // The copy is written in the same directory tree as the files it replaces.
        Path copy = dir.resolve("edit.xlsx");
        try (InputStream in = Files.newInputStream(file); Workbook wb = WorkbookFactory.create(in)) {
            change.accept(wb.getSheet("Order"));
            try (OutputStream out = Files.newOutputStream(copy)) {
                wb.write(out);
            }
        }
        // ATOMIC_MOVE replaces the file in one step, so the agent never reads a half-written
        // workbook.
        Files.move(copy, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static void removeRow(Sheet sheet, int i) {
        sheet.removeRow(sheet.getRow(i));
        // shiftRows moves the rows below up by one so no empty row is left; nothing to shift when
        // i is the last row.
        if (i < sheet.getLastRowNum()) sheet.shiftRows(i + 1, sheet.getLastRowNum(), -1);
    }

    private static void newRow(Sheet sheet, String title, int qty, String rowId) {
        // Writes at least at row 3, the first data row, and otherwise one past the last row; with
        // only the three layout rows, lastRowNum 2 gives row 3.
        Row header = sheet.getRow(1), row = sheet.createRow(Math.max(3, sheet.getLastRowNum() + 1));
        // An empty title writes no cell at all, which is how test 4 produces a missing required
        // value.
        if (!title.isEmpty()) row.createCell(column(header, "Title")).setCellValue(title);
        row.createCell(column(header, "Qty")).setCellValue(qty);
        row.createCell(column(header, "Row Id")).setCellValue(rowId);
    }

    // stand-in helpers

    private static JsonObject serverRows() {
        // A rows stub with no remove or upsert returns the server's current rows for the
        // spreadsheet.
        return run.stub("rows", "{\"entId\": \"ent_acme\", \"spreadsheetId\": \"%s\"}".formatted(ORDERS)).getAsJsonObject().getAsJsonObject("rows");
    }

    private static JsonElement value(JsonObject rows, String rowId, String fieldId) {
        JsonObject field = rows.getAsJsonObject(rowId).getAsJsonObject("valueMap").getAsJsonObject(fieldId);
        // A missing field gives JSON null; a missing row makes getAsJsonObject return null and the
        // next call throw.
        return field == null ? JsonParser.parseString("null") : field.get("value");
    }

    /** Waits until the agent asks for the orders' state again, so its last sync, files included, is done. */
    private static void awaitNextSync() {
        // Counts the state requests for ORDERS so far; the await passes once at least one more has
        // arrived.
        int seen = run.received("agent/agentEntSpreadsheetStateGet", "spreadsheetId", ORDERS).size();
        await("next sync", () -> run.received("agent/agentEntSpreadsheetStateGet", "spreadsheetId", ORDERS).size() > seen);
    }

    /** AgentRun.await for a condition that may throw, e.g. while a file is being written. */
    private static void await(String what, Callable<Boolean> condition) {
        run.await(what, () -> {
            try {
                // Any exception, such as a missing file, a half-written workbook or an absent
                // cell, counts as false, and the condition is tried again.
                return condition.call();
            } catch (Exception e) {
                return false;
            }
        });
    }
}
