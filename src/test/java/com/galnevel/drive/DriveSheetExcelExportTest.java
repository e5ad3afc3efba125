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
import com.galnevel.extn.dataexchange.EnumDataExchangeProviderType;
import com.galnevel.extn.dataexchange.IDataExchangeProvider;
import com.galnevel.extn.dataexchange.SpreadsheetDataExchangeState;
import com.galnevel.extn.dataexchange.impl.FileExporterUtil;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.xform.FormAccessPermissionManager;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The drive job's export: DefnForm + SchemaSheet → xlsx schema → provider writing master/<Sheet>.xlsx from the DriveSheetData rows. */
class DriveSheetExcelExportTest {

    static final Types.EntId ENT = (Types.EntId) SysId.create("ent_acme");
    static final Types.MetaIdSpreadsheet SHEET = (Types.MetaIdSpreadsheet) SysId.create("metaspreadsheet_orders");
    static final String ZONE = "Asia/Kolkata";

    static <T> T read(Class<T> cls, String resource) throws Exception {
        try (InputStream in = DriveSheetExcelExportTest.class.getResourceAsStream(resource)) {
            return GsonPlus.fromJson(cls, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static FormValueRaw row(String json) {
        return GsonPlus.fromJson(FormValueRaw.class, json);
    }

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
    static final String ROW_2 = """
        {"rowId": "row_2", "rowOrder": "a1", "createdBy": "entuser_alice", "createdOn": "2024-05-03T08:00:00Z",
         "updatedOn": "2024-05-03T08:00:00Z",
         "valueMap": {"metafield_title": {"value": "Ink"}, "metafield_status": {"optionId": "done", "value": "Done"}}}
        """;

    /** Built as SrvcDrive.computeExporterMap does, for one unpartitioned, two-way sheet. */
    static IDataExchangeProvider exporter(File galnevelDir, GalnevelDb db) throws Exception {
        DefnForm form = read(DefnForm.class, "/DefnFormOrderSheet.json");
        SchemaSheet schemaSheet = read(SchemaSheet.class, "/SchemaSheetOrder.json");
        StudioEntDriveSheet driveSheet = new StudioEntDriveSheet();
        driveSheet.metaId = (Types.MetaIdDriveSheet) SysId.create("metadrivesheet_orders");
        driveSheet.spreadsheetId = SHEET;
        driveSheet.partitionedData = false;
        FormAccessPermissionManager fram = new FormAccessPermissionManager(form, Set.of((Types.MetaIdRole) SysId.create("metarole_staff")));
        DataExchangeProviderFactory xlsx = DataExchangeProviderFactory.get(EnumDataExchangeProviderType.xlsx);
        File entDir = FileExporterUtil.getEntDir(ENT, galnevelDir, "Acme");
        SpreadsheetDataExchangeState state = new SpreadsheetDataExchangeState(
                driveSheet,
                xlsx.createSchema("Orders", "dd/MM/yyyy, HH:mm", ZONE, form, schemaSheet, null, fram, false),
                xlsx.createSchema("Orders", "dd/MM/yyyy, HH:mm", ZONE, form, schemaSheet, null, fram, true),
                new DataProviderImpl(ENT, SHEET, db.getDriveSheetDataSqlTable()),
                form, "Orders", entDir, Types.EnumDefnMonth.January, "v1", true,
                new FileMetaProviderImpl(EnumDataExchangeProviderType.xlsx.name(), ENT, SHEET, db.getDriveSheetExportMetaTable()),
                new FormValueCompleterCtx(ENT, entDir, form, Map.of((Types.EntUserId) SysId.create("entuser_alice"), "alice")));
        IDataExchangeProvider exporter = xlsx.create(ENT, state);
        exporter.init();
        return exporter;
    }

    /** One sync's download step: rows go to the exporter and to DriveSheetData, then the files are written. */
    static void download(IDataExchangeProvider exporter, GalnevelDb db, FormValueRaw... rows) {
        Map<Types.RowId, FormValueRaw> rowMap = new LinkedHashMap<>();
        for (FormValueRaw raw : rows) rowMap.put(raw.rowId, raw);
        exporter.onStart();
        exporter.upsert(rowMap);
        db.getDriveSheetDataSqlTable().upsert(ENT, SHEET, rowMap);
        exporter.onComplete();
    }

    static void dump(File file) throws Exception {
        DataFormatter fmt = new DataFormatter();
        try (Workbook wb = WorkbookFactory.create(file, null, true)) {
            for (Sheet sheet : wb) {
                System.out.println("== " + sheet.getSheetName());
                for (Row r : sheet) {
                    StringBuilder sb = new StringBuilder(r.getRowNum() + ":");
                    r.forEach(c -> sb.append(" [").append(c.getColumnIndex()).append("]").append(fmt.formatCellValue(c)).append("(").append(c.getCellType()).append(")"));
                    System.out.println(sb);
                }
            }
        }
    }

    @Test
    void exportsTheSchemaToAnXlsx(@TempDir Path dir) throws Exception {
        GalnevelDb db = GalnevelDbTest.open(dir.resolve("galnevel.db").toFile());
        IDataExchangeProvider exporter = exporter(dir.toFile(), db);
        download(exporter, db, row(ROW_1), row(ROW_2));
        File file = dir.resolve("Acme/master/Orders.xlsx").toFile();
        dump(file);
    }

    @Test
    void anEditedFileIsReadBackAsADelta(@TempDir Path dir) throws Exception {
        GalnevelDb db = GalnevelDbTest.open(dir.resolve("galnevel.db").toFile());
        IDataExchangeProvider exporter = exporter(dir.toFile(), db);
        download(exporter, db, row(ROW_1), row(ROW_2));
        File file = dir.resolve("Acme/master/Orders.xlsx").toFile();
        System.out.println("unchanged: " + exporter.getModifiedPartitions());
        System.out.println(java.util.Arrays.toString(dir.resolve("Acme").toFile().list()));

        long before = file.lastModified();
        try (Workbook wb = WorkbookFactory.create(new java.io.FileInputStream(file))) {
            Sheet main = wb.getSheet("Order");
            main.getRow(3).getCell(0).setCellValue("Pencils");
            main.removeRow(main.getRow(4));
            Row added = main.createRow(5);
            added.createCell(0).setCellValue("Tape");
            added.createCell(5).setCellValue("new-1");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) { wb.write(out); }
        }
        file.setLastModified(before + 5000);
        System.out.println("edited: " + exporter.getModifiedPartitions());
        var delta = exporter.getModifiedPartitions("master/Orders.xlsx");
        System.out.println("removes " + GsonPlus.toJsonString(delta.getRemoves()));
        System.out.println("inserts " + GsonPlus.toJsonString(delta.getInserts()));
        System.out.println("updates " + GsonPlus.toJsonString(delta.getUpdates()));
    }
}
