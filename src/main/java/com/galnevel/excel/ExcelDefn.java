/*
 * Derives, once at construction, the index layout of a workbook schema from its per-sheet headers.
 * For each sheet it finds the single column flagged as primary key and the ordered set of columns
 * flagged as indexed. The three maps sit in package-private final fields that ExcelWorkbookCache
 * reads directly. The getters return the same map instances, so a caller who changes one changes
 * what the cache sees.
 */
package com.galnevel.excel;

import com.galnevel.excel.base.ExcelCol;
import com.galnevel.excel.base.ExcelColId;
import com.galnevel.excel.base.ExcelHeader;
import com.galnevel.excel.base.ExcelSheetName;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ExcelDefn {

    final Map<ExcelSheetName, ExcelHeader> sheetHederMap;
    /**
     * Holds only sheets that have a primary-key column; a sheet with none has no entry, so a
     * lookup for it returns null.
     */
    final Map<ExcelSheetName, ExcelColId> primaryIndexColMap;
    /**
     * Holds an entry for every sheet, with an empty set when no column is indexed; a column
     * flagged both primary and indexed appears in both maps.
     */
    final Map<ExcelSheetName, Set<ExcelColId>> secondaryIndexColMap;

    public ExcelDefn(Map<ExcelSheetName, ExcelHeader> sheetHederMap) {
        this.sheetHederMap = sheetHederMap;
        this.primaryIndexColMap = computePrimaryIndexMap(sheetHederMap);
        this.secondaryIndexColMap = computeReferenceFieldColMap(sheetHederMap);
    }

    private static Map<ExcelSheetName, ExcelColId> computePrimaryIndexMap(Map<ExcelSheetName, ExcelHeader> sheetHederMap) {
        Map<ExcelSheetName, ExcelColId> map = new LinkedHashMap<>();
        for (Map.Entry<ExcelSheetName, ExcelHeader> entry : sheetHederMap.entrySet()) {
            ExcelColId primaryKey = null;
            for (Map.Entry<ExcelColId, ExcelCol> excelColIdExcelColEntry : entry.getValue().getColumnMap().entrySet()) {
                if (excelColIdExcelColEntry.getValue().primaryKey) {
                    ExcelColId key = excelColIdExcelColEntry.getKey();
                    if (primaryKey == null) {
                        primaryKey = key;
                    } else {
                        // Thrown on the second flagged column found in a sheet, so construction of
                        // the whole schema fails if any one sheet flags two.
                        throw new IllegalArgumentException("More than one primary key is not allowed in sheet");
                    }
                }
            }
            if (primaryKey != null) {
                map.put(entry.getKey(), primaryKey);
            }
        }
        return map;
    }

    private static Map<ExcelSheetName, Set<ExcelColId>> computeReferenceFieldColMap(Map<ExcelSheetName, ExcelHeader> sheetHederMap) {

        Map<ExcelSheetName, Set<ExcelColId>> map = new LinkedHashMap<>();
        for (Map.Entry<ExcelSheetName, ExcelHeader> entry : sheetHederMap.entrySet()) {
            Set<ExcelColId> collect = entry.getValue().getColumnMap().entrySet().stream()
                    .filter(excelColIdExcelColEntry -> excelColIdExcelColEntry.getValue().indexed)
                    .map(Map.Entry::getKey)
                    .collect(Collectors.toCollection(LinkedHashSet::new));
            map.put(entry.getKey(), collect);
        }

        return map;
    }

    public Map<ExcelSheetName, ExcelHeader> getSheetHederMap() {
        return sheetHederMap;
    }

    public Map<ExcelSheetName, ExcelColId> getPrimaryIndexColMap() {
        return primaryIndexColMap;
    }

    public Map<ExcelSheetName, Set<ExcelColId>> getSecondaryIndexColMap() {
        return secondaryIndexColMap;
    }

}
