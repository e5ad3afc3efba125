/*
 * Declares the operations of a workbook-backed record store. It reports its file and whether that
 * file is open, inserts or upserts records grouped by sheet as column-to-value maps, and removes
 * by column values or whole sheet. It reads rows by a condition column, by selected columns, or
 * all at once. ExcelProxy implements it by delegating to another instance.
 */
package com.galnevel.excel;

import com.galnevel.excel.base.ExcelCellValue;
import com.galnevel.excel.base.ExcelCellValueThemed;
import com.galnevel.excel.base.ExcelColId;
import com.galnevel.excel.base.ExcelSheetName;
import com.galnevel.excel.impl.ExcelRow;
import com.galnevel.util.tuple.Tuple3;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IExcel {

    File getFile();

    boolean isExcelFileOpen();

    void insert(Map<ExcelSheetName, List<Map<ExcelColId, ExcelCellValueThemed>>> records);

    void upsert(Map<ExcelSheetName, List<Map<ExcelColId, ExcelCellValueThemed>>> records);

    /**
     * Each tuple carries a sheet, a column in that sheet and a list of cell values for that
     * column.
     */
    void remove(List<Tuple3<ExcelSheetName, ExcelColId, List<ExcelCellValue<?>>>> records);

    void remove(ExcelSheetName sheetName);

    Map<ExcelSheetName, Map<Integer, ExcelRow>> get(Map<ExcelSheetName, ExcelColId> conditionOnColumn, List<ExcelCellValue<?>> conditionValueList);

    Map<ExcelSheetName, Map<Integer, Map<ExcelColId, ExcelCellValue<?>>>> get(Map<ExcelSheetName, Set<ExcelColId>> selectColumns);

    Map<ExcelSheetName, Map<Integer, Map<ExcelColId, ExcelCellValue<?>>>> getAll();


}
