/*
 * Tests the xlsx data-exchange provider end to end against a temporary database. A form definition
 * and a sheet schema, loaded from JSON resources, feed the provider's two schemas. JSON rows then
 * go through one download step, and the written workbook is read back with Apache POI as displayed
 * text. The second test edits that file in place and bumps its modification time. It then checks
 * that the provider reports the file as modified and splits the edits into removes, updates and
 * inserts. Each test opens its own database under its temp dir, and forgetDb runs after each one.
 */
package com.galnevel.drive;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.meta.base.dto.SchemaSheet;
import com.galnevel.api.meta.base.dto.StudioEntDriveSheet;
import com.galnevel.db.GalnevelDb;
import com.galnevel.db.GalnevelDbTest;
import com.galnevel.drive.base.FormValueCompleterCtx;
import com.galnevel.drive.impl.DataProviderImpl;
import com.galnevel.drive.impl.FileMetaProviderImpl;
import com.galnevel.extn.dataexchange.DataExchangeProviderFactory;
import com.galnevel.extn.dataexchange.DriveSheetDelta;
import com.galnevel.extn.dataexchange.EnumDataExchangeProviderType;
import com.galnevel.extn.dataexchange.IDataExchangeProvider;
import com.galnevel.extn.dataexchange.SpreadsheetDataExchangeState;
import com.galnevel.extn.dataexchange.impl.FileExporterUtil;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.xform.FormAccessPermissionManager;
import com.google.gson.JsonObject;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.assertj.core.api.Assertions.assertThat;

/** The drive job's export: DefnForm + SchemaSheet → xlsx schema → provider writing master/<Sheet>.xlsx from the DriveSheetData rows. */
class DriveSheetExcelExportTest {

    /**
     * SysId.create's result is cast to each specific id type; these two ids key the provider, the
     * DriveSheetData table and the export-meta table alike.
     */
    static final Types.EntId ENT = (Types.EntId) SysId.create("ent_acme");
    static final Types.MetaIdSpreadsheet SHEET = (Types.MetaIdSpreadsheet) SysId.create("metaspreadsheet_orders");
    /**
     * Both schemas render date-times in this zone, which is fixed five and a half hours ahead of
     * UTC, so 08:00 UTC is expected as 13:30.
     */
    static final String ZONE = "Asia/Kolkata";

    /**
     * Reads the whole classpath resource as UTF-8 before parsing; a missing resource gives a null
     * stream, and readAllBytes then throws NullPointerException.
     */
    static <T> T read(Class<T> cls, String resource) throws Exception {
        try (InputStream in = DriveSheetExcelExportTest.class.getResourceAsStream(resource)) {
            return GsonPlus.fromJson(cls, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static FormValueRaw row(String json) {
        return GsonPlus.fromJson(FormValueRaw.class, json);
    }

    /**
     * Covers each kind of main-sheet value: text, number, date, date-time, a pick carrying both
     * optionId and display text, and a grid. The grid's keys list fixes child order as row_11 then
     * row_12; row_12 has no price, so its Price cell stays empty.
     */
    static final String ROW_1 = """
        {"rowId": "row_1", "rowOrder": "a0", "createdBy": "entuser_alice", "createdOn": "2024-05-01T08:00:00Z",
         "updatedBy": "entuser_alice", "updatedOn": "2024-05-02T08:00:00Z",
         "valueMap": {
           "metafield_title": {"value": "Pens"},
           "metafield_qty": {"value": 3},
           "metafield_dueDate": {"value": "2024-06-01T00:00:00Z"},
           "metafield_orderedAt": {"value": "2024-05-01T08:00:00Z"},
           "metafield_status": {"optionId": "open", "value": "Open"},
           "metagrid_items": {"keys": ["row_11", "row_12"], "map": {
             "row_11": {"rowId": "row_11", "rowOrder": "b0", "valueMap": {"metafield_item": {"value": "Blue"}, "metafield_price": {"value": 2.5}}},
             "row_12": {"rowId": "row_12", "rowOrder": "b1", "valueMap": {"metafield_item": {"value": "Red"}}}}}}}
        """;
    /**
     * Has no qty, due date, grid or updatedBy, so those cells come out empty; its 20:15 UTC
     * date-time falls after midnight in ZONE.
     */
    static final String ROW_2 = """
        {"rowId": "row_2", "rowOrder": "a1", "createdBy": "entuser_alice", "createdOn": "2024-05-03T08:00:00Z",
         "updatedOn": "2024-05-03T08:00:00Z",
         "valueMap": {"metafield_title": {"value": "Ink"}, "metafield_orderedAt": {"value": "2024-05-03T20:15:00Z"}, "metafield_status": {"optionId": "done", "value": "Done"}}}
        """;
    /**
     * Has no creator or updater, only a title and a date-time; the second test deletes this row in
     * the file to produce a remove.
     */
    static final String ROW_3 = """
        {"rowId": "row_3", "rowOrder": "a2", "createdOn": "2024-05-04T08:00:00Z", "updatedOn": "2024-05-04T08:00:00Z",
         "valueMap": {"metafield_title": {"value": "Glue"}, "metafield_orderedAt": {"value": "2024-05-04T18:45:00Z"}}}
        """;

    /** Built as SrvcDrive.computeExporterMap does, for one unpartitioned, two-way sheet. */
    static IDataExchangeProvider exporter(File galnevelDir, GalnevelDb db) throws Exception {
        // Both schemas and the permission manager are derived from this one form, so column labels
        // and access follow its fields.
        DefnForm form = read(DefnForm.class, "/DefnFormOrderSheet.json");
        SchemaSheet schemaSheet = read(SchemaSheet.class, "/SchemaSheetOrder.json");
        StudioEntDriveSheet driveSheet = new StudioEntDriveSheet();
        driveSheet.metaId = (Types.MetaIdDriveSheet) SysId.create("metadrivesheet_orders");
        driveSheet.spreadsheetId = SHEET;
        // Unpartitioned, so every row lands in the single file master/<sheet>.xlsx that both tests
        // open.
        driveSheet.partitionedData = false;
        FormAccessPermissionManager fram = new FormAccessPermissionManager(form, Set.of((Types.MetaIdRole) SysId.create("metarole_staff")));
        DataExchangeProviderFactory xlsx = DataExchangeProviderFactory.get(EnumDataExchangeProviderType.xlsx);
        File entDir = FileExporterUtil.getEntDir(ENT, galnevelDir, "Acme");
        // The two schemas are built from identical inputs and differ only in the final flag. The
        // data provider reads the DriveSheetData table, and the file-meta provider records export
        // state in its own table keyed by provider type name. The completer maps the one user id
        // to a display name.
        SpreadsheetDataExchangeState state = new SpreadsheetDataExchangeState(
                driveSheet,
                xlsx.createSchema("Orders", "dd/MM/yyyy, HH:mm", ZONE, form, schemaSheet, null, fram, false),
                xlsx.createSchema("Orders", "dd/MM/yyyy, HH:mm", ZONE, form, schemaSheet, null, fram, true),
                new DataProviderImpl(ENT, SHEET, db.getDriveSheetDataSqlTable()),
                form, "Orders", entDir, Types.EnumDefnMonth.January, "v1", true,
                new FileMetaProviderImpl(EnumDataExchangeProviderType.xlsx.name(), ENT, SHEET, db.getDriveSheetExportMetaTable()),
                new FormValueCompleterCtx(ENT, entDir, form, Map.of((Types.EntUserId) SysId.create("entuser_alice"), "alice")));
        // init runs here, so callers get a provider ready for onStart.
        IDataExchangeProvider exporter = xlsx.create(ENT, state);
        exporter.init();
        return exporter;
    }

    /** One sync's download step: rows go to the exporter and to DriveSheetData, then the files are written. */
    static void download(IDataExchangeProvider exporter, GalnevelDb db, FormValueRaw... rows) {
        // LinkedHashMap keeps the argument order; a repeated rowId keeps the later row in the
        // earlier row's slot.
        Map<Types.RowId, FormValueRaw> rowMap = new LinkedHashMap<>();
        for (FormValueRaw raw : rows) rowMap.put(raw.rowId, raw);
        exporter.onStart();
        exporter.upsert(rowMap);
        // The table given to the provider's DataProviderImpl gets the same rows, so it matches
        // what the exporter was handed.
        db.getDriveSheetDataSqlTable().upsert(ENT, SHEET, rowMap);
        // onComplete comes last, after both the exporter and the table hold the rows.
        exporter.onComplete();
    }

    /** Each row of the sheet as the text Excel shows, one entry per column up to the last cell. */
    static List<List<String>> cells(Sheet sheet) {
        // DataFormatter renders a cell as Excel would display it, so a whole number prints as "3"
        // and a date in the cell's own format.
        DataFormatter fmt = new DataFormatter();
        List<List<String>> rows = new ArrayList<>();
        // The sheet iterator skips rows that were never created, so a list index equals a row
        // number only while no row is missing.
        for (Row r : sheet) {
            List<String> row = new ArrayList<>();
            // getLastCellNum is one past the last cell index, or -1 for an empty row, which adds
            // nothing; a missing cell is null and formats as "".
            for (int c = 0; c < r.getLastCellNum(); c++) row.add(fmt.formatCellValue(r.getCell(c)));
            rows.add(row);
        }
        return rows;
    }

    static Types.RowId rowId(String id) {
        return (Types.RowId) SysId.create(id);
    }

    /**
     * Reserializes one field value to JSON so tests read its raw keys such as value and optionId;
     * getAsJsonObject throws if the element is not an object.
     */
    static JsonObject json(FormValueRaw raw, String fieldId) {
        return GsonPlus.toJsonElement(raw.valueMap.get(SysId.create(fieldId))).getAsJsonObject();
    }

    @AfterEach
    void forgetDb() throws ReflectiveOperationException {
        GalnevelDbTest.forget();
    }

    /**
     * Expected layout of the main sheet: the section name in row 0, column labels in row 1, a row
     * skipped by the checks in row 2, and data from row 3. The grid sheet has labels in row 0 and
     * data from row 2.
     */
    @Test
    void exportsTheSchemaToAnXlsx(@TempDir Path dir) throws Exception {
        GalnevelDb db = GalnevelDbTest.open(dir.resolve("galnevel.db").toFile());
        download(exporter(dir.toFile(), db), db, row(ROW_1), row(ROW_2));

        assertThat(dir.resolve("Acme/.meta")).exists();
        assertThat(dir.resolve("Acme/inserts/Orders.xlsx")).exists();
        // This WorkbookFactory overload takes a password (none here) and opens the file read-only.
        try (Workbook wb = WorkbookFactory.create(dir.resolve("Acme/master/Orders.xlsx").toFile(), null, true)) {
            assertThat(wb.sheetIterator()).toIterable().extracting(Sheet::getSheetName).containsExactly("Order", "Items");
            List<List<String>> main = cells(wb.getSheet("Order"));
            assertThat(main.get(0).get(0)).isEqualTo("Main");
            assertThat(main.get(1)).containsExactly("Title", "Qty", "Due Date", "Ordered At", "Status", "Row Id");
            // dates are written in the enterprise zone with its display format
            assertThat(main.get(3)).containsExactly("Pens", "3", "01/06/2024", "01/05/2024, 13:30", "Open", "row_1");
            // For ROW_2, 20:15 UTC plus five and a half hours gives 01:45 on the next day.
            assertThat(main.get(4)).containsExactly("Ink", "", "", "04/05/2024, 01:45", "Done", "row_2");
            // Five rows means exactly the two data rows after the three layout rows.
            assertThat(main).hasSize(5);
            // the grid's sheet: one row per grid row, tied to its parent row
            List<List<String>> items = cells(wb.getSheet("Items"));
            assertThat(items.get(0)).containsExactly("Item", "Price", "Row Id", "Parent Row Id");
            assertThat(items.subList(2, items.size())).containsExactly(
                    List.of("Blue", "2.5", "row_11", "row_1"),
                    List.of("Red", "", "row_12", "row_1"));
        }
    }

    @Test
    void anEditedFileIsReadBackAsADelta(@TempDir Path dir) throws Exception {
        GalnevelDb db = GalnevelDbTest.open(dir.resolve("galnevel.db").toFile());
        IDataExchangeProvider exporter = exporter(dir.toFile(), db);
        // With three rows, data sits at rows 3, 4 and 5 in ROW_1, ROW_2, ROW_3 order, which the
        // edits below rely on.
        download(exporter, db, row(ROW_1), row(ROW_2), row(ROW_3));
        File file = dir.resolve("Acme/master/Orders.xlsx").toFile();
        // a file as written is not modified
        assertThat(exporter.getModifiedPartitions()).isEmpty();

        // in Excel: rename row_2, delete row_3, add a row
        long written = file.lastModified();
        try (InputStream in = new FileInputStream(file); Workbook wb = WorkbookFactory.create(in)) {
            Sheet main = wb.getSheet("Order");
            // Row 4 holds row_2; only its title changes, so its pick and date-time cells must read
            // back unchanged.
            main.getRow(4).getCell(0).setCellValue("Ink pot");
            // removeRow clears row 5 (row_3) without shifting, leaving an empty row between data
            // and the added row.
            main.removeRow(main.getRow(5));
            Row added = main.createRow(6);
            added.createCell(0).setCellValue("Tape");
            // Column 5 is Row Id; the placeholder "new-1" does not become the inserted row's id.
            added.createCell(5).setCellValue("new-1");
            try (OutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        // Moves the modification time five seconds past the write time; setLastModified returns
        // false if the file system refuses, which the assertion catches.
        assertThat(file.setLastModified(written + 5000)).isTrue();

        assertThat(exporter.getModifiedPartitions()).containsExactly("master/Orders.xlsx");
        DriveSheetDelta delta = exporter.getModifiedPartitions("master/Orders.xlsx");
        assertThat(delta.getRemoves()).containsOnlyKeys(rowId("row_3"));
        // row_1 (dates, pick, grid) was left alone and is no update
        assertThat(delta.getUpdates()).containsOnlyKeys(rowId("row_2"));
        FormValueRaw updated = delta.getUpdates().get(rowId("row_2"));
        assertThat(json(updated, "metafield_title").get("value").getAsString()).isEqualTo("Ink pot");
        assertThat(json(updated, "metafield_status").get("optionId").getAsString()).isEqualTo("done");
        // the date-time shown in the enterprise zone is read back in that zone: unchanged
        assertThat(json(updated, "metafield_orderedAt").get("value").getAsString()).isEqualTo("2024-05-03T20:15Z");
        assertThat(delta.getInserts()).hasSize(1);
        FormValueRaw inserted = delta.getInserts().values().iterator().next();
        // A "row_" prefix rules out the placeholder "new-1", and the id also differs from the
        // existing row_1.
        assertThat(inserted.rowId.getId()).startsWith("row_").isNotEqualTo("row_1");
        assertThat(json(inserted, "metafield_title").get("value").getAsString()).isEqualTo("Tape");
        // the file read is kept as the last read snapshot
        assertThat(dir.resolve("Acme/.read/master/Orders.xlsx")).exists();
        assertThat(dir.resolve("Acme/.ready/master/Orders.xlsx")).doesNotExist();
    }
}
