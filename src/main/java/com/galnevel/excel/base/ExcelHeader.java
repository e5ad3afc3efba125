/*
 * Holds up to three header tiers keyed by ExcelColId: parent groups, groups and columns. From them
 * it works out the row where data begins and the rightmost column index. The shorter constructors
 * pass null for the tiers they omit.
 */
package com.galnevel.excel.base;

import java.util.Comparator;
import java.util.Map;

import lombok.RequiredArgsConstructor;

/**
 * Lombok builds the three-argument constructor from the final fields in their declared order:
 * parent groups, groups, columns.
 */
@RequiredArgsConstructor
public class ExcelHeader {

    final Map<ExcelColId, ExcelColGroup> columnParentGroupMap;
    final Map<ExcelColId, ExcelColGroup> columnGroupMap;
    final Map<ExcelColId, ExcelCol> columnMap;

    public ExcelHeader(Map<ExcelColId, ExcelColGroup> columnGroupMap, Map<ExcelColId, ExcelCol> columnMap) {
        this(null, columnGroupMap, columnMap);
    }

    public ExcelHeader(Map<ExcelColId, ExcelCol> columnMap) {
        this(null, null, columnMap);
    }

    /**
     * Counts one header row per tier present. The group tiers count only when non-null and
     * non-empty, the column tier whenever non-null. For example, groups and columns without parent
     * groups give 2, so data starts at row index 2.
     */
    public int getStartRowNum() {
        int firstRow = 0;
        if (columnParentGroupMap != null && !columnParentGroupMap.isEmpty()) {
            firstRow++;
        }
        if (columnGroupMap != null && !columnGroupMap.isEmpty()) {
            firstRow++;
        }
        if (columnMap != null) {
            firstRow++;
        }
        return firstRow;
    }

    /**
     * For columns at indexes 0, 3 and 1 this gives 3. An empty map gives -1, and a null column map
     * throws NullPointerException.
     */
    public int getLastColumnIndex() {
        return columnMap.values()
                .stream()
                .max(Comparator.comparing(excelCol -> excelCol.colIndex))
                .map(excelCol -> excelCol.colIndex)
                .orElse(-1);
    }

    /**
     * These getters return the stored maps themselves, so a caller's changes show in this header.
     */
    public Map<ExcelColId, ExcelColGroup> getColumnParentGroupMap() {
        return columnParentGroupMap;
    }

    public Map<ExcelColId, ExcelColGroup> getColumnGroupMap() {
        return columnGroupMap;
    }

    public Map<ExcelColId, ExcelCol> getColumnMap() {
        return columnMap;
    }
}
