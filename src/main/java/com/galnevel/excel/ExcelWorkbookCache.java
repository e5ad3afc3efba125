/*
 * Keeps in-memory lookups from cell values to row numbers for a workbook laid out by an ExcelDefn.
 * init rebuilds both lookups by scanning every sheet that has a primary or indexed column.
 * updateCache then adds the entries for single rows as they are written. The primary lookup maps
 * each key value to one row number, while the secondary lookup maps each indexed column's values
 * to the set of rows holding them.
 */
package com.galnevel.excel;

import com.galnevel.excel.base.ExcelCellValue;
import com.galnevel.excel.base.ExcelCol;
import com.galnevel.excel.base.ExcelColId;
import com.galnevel.excel.base.ExcelHeader;
import com.galnevel.excel.base.ExcelSheetName;
import com.galnevel.excel.impl.ExcelCell;
import com.galnevel.excel.impl.ExcelRow;
import com.galnevel.excel.impl.ExcelSheet;
import com.galnevel.excel.impl.ExcelWorkbook;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ExcelWorkbookCache {

    private final ExcelDefn schemaMap;

    /**
     * Maps sheet to primary-key value to row number. A repeated value keeps only the last row put:
     * key A in row 3 and then in row 7 leaves A mapped to 7.
     */
    protected Map<ExcelSheetName, Map<Object, Integer>> primaryKeyFieldMap = new LinkedHashMap<>();
    /**
     * Maps sheet to indexed column to cell value to every row number holding that value, kept in
     * insertion order.
     */
    protected Map<ExcelSheetName, Map<ExcelColId, Map<Object, Set<Integer>>>> indexFieldMap = new LinkedHashMap<>();

    public ExcelWorkbookCache(ExcelDefn schemaMap) {
        this.schemaMap = schemaMap;
    }

    public void init(ExcelWorkbook excelWorkbook) {

        // The secondary map has an entry for every defined sheet, so this returns early only when
        // the schema defines no sheets, and the current maps are left as they are.
        if (schemaMap.primaryIndexColMap.isEmpty() && schemaMap.secondaryIndexColMap.isEmpty()) {
            return;
        }

        // Built in locals and assigned to the fields only after the scan, so a completed init
        // replaces, rather than merges with, whatever the cache held.
        Map<ExcelSheetName, Map<Object, Integer>> primaryKeyFieldMap = new LinkedHashMap<>();
        Map<ExcelSheetName, Map<ExcelColId, Map<Object, Set<Integer>>>> referenceKeyFieldMap = new LinkedHashMap<>();

        for (Map.Entry<ExcelSheetName, ExcelHeader> en : schemaMap.sheetHederMap.entrySet()) {
            ExcelSheetName excelSheetName = en.getKey();
            ExcelSheet excelSheet = excelWorkbook.getSheet(excelSheetName);
            if (excelSheet == null) continue;

            ExcelColId primaryColIndex = schemaMap.primaryIndexColMap.get(excelSheetName);
            Set<ExcelColId> referenceColIndexes = schemaMap.secondaryIndexColMap.getOrDefault(excelSheetName, Set.of());

            // A sheet missing from the workbook, or one with neither a key column nor indexed
            // columns, gets no entry at all.
            if (primaryColIndex == null && referenceColIndexes.isEmpty()) continue;

            Map<ExcelColId, ExcelCol> value = en.getValue().getColumnMap();

            // Scans from the header's start row through the last row inclusive, skipping any row
            // the sheet reports as null.
            for (int i = en.getValue().getStartRowNum(); i <= excelSheet.getLastRowNum(); i++) {

                ExcelRow row = excelSheet.getRow(i);
                if (row == null) continue;

                // rows without a primary key value are skipped entirely
                if (primaryColIndex != null) {
                    ExcelCol excelCol = value.get(primaryColIndex);
                    ExcelCell cell = row.getCell(excelCol.colIndex);
                    if (cell == null) continue;

                    Object value1 = cell.getValue().value;
                    if (value1 == null) continue;
                    primaryKeyFieldMap.computeIfAbsent(excelSheetName, excelSheetName1 -> new LinkedHashMap<>()).put(value1, row.getRow().getRowNum());
                }

                for (ExcelColId referenceColIndex : referenceColIndexes) {
                    ExcelCol excelCol = value.get(referenceColIndex);
                    ExcelCell cell = row.getCell(excelCol.colIndex);
                    // Unlike the primary case, a missing or null cell here skips only this column,
                    // not the rest of the row.
                    if (cell == null) continue;
                    Object value1 = cell.getValue().value;
                    if (value1 == null) continue;
                    referenceKeyFieldMap.computeIfAbsent(excelSheetName, excelSheetName1 -> new LinkedHashMap<>())
                            .computeIfAbsent(referenceColIndex, excelColId -> new LinkedHashMap<>())
                            .computeIfAbsent(value1, o -> new LinkedHashSet<>())
                            .add(row.getRow().getRowNum());
                }
            }
        }
        this.primaryKeyFieldMap = primaryKeyFieldMap;
        this.indexFieldMap = referenceKeyFieldMap;
    }

    /// Update cache supplied - sheet name, excel row and primary key value
    public void updateCache(ExcelSheetName sheetName, ExcelRow excelRow, Object primaryKey) {
        ExcelHeader excelHeader = schemaMap.sheetHederMap.get(sheetName);
        // Sheets outside the schema are ignored, and no entry is created for them.
        if (excelHeader == null) {
            return;
        }
        Map<ExcelColId, ExcelCol> columnMap = excelHeader.getColumnMap();
        int rowNum = excelRow.getRow().getRowNum();

        // The key comes from the caller rather than being read from the row; a null key leaves the
        // primary lookup untouched.
        if (primaryKey != null) {
            primaryKeyFieldMap.computeIfAbsent(sheetName, excelSheetName -> new LinkedHashMap<>())
                    .put(primaryKey, rowNum);
        }

        Set<ExcelColId> excelColIds = schemaMap.secondaryIndexColMap.get(sheetName);
        if (excelColIds != null && !excelColIds.isEmpty()) {
            Map<ExcelColId, Map<Object, Set<Integer>>> excelColIdMapMap = indexFieldMap.computeIfAbsent(sheetName, e -> new LinkedHashMap<>());

            for (ExcelColId excelColId : excelColIds) {
                Map<Object, Set<Integer>> objectSetMap = excelColIdMapMap.computeIfAbsent(excelColId, e -> new LinkedHashMap<>());

                // Relies on every indexed column id being in the header's column map, which holds
                // when the set was derived from that same map.
                int colIndex = columnMap.get(excelColId).colIndex;
                ExcelCell cell = excelRow.getCell(colIndex);
                if (cell == null) continue;
                ExcelCellValue<?> value = cell.getValue();
                if (value != null) {
                    objectSetMap.computeIfAbsent(value.value, o -> new LinkedHashSet<>()).add(rowNum);
                }
            }
        }
    }

}
