/*
 * Wraps a POI row and returns a new ExcelCell wrapper on each call. getCell returns null for a
 * missing cell, while ensureCell creates the cell, so writes should go through ensureCell.
 */
package com.galnevel.excel.impl;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public final class ExcelRow {

    private final ExcelSheet excelSheet;
    private final Row row;

    public ExcelRow(ExcelSheet excelSheet, Row row) {
        this.excelSheet = excelSheet;
        this.row = row;
    }

    public ExcelCell getCell(int colIndex) {
        Cell cell = row.getCell(colIndex);
        return cell == null ? null : new ExcelCell(this, cell);
    }

    public ExcelCell ensureCell(int colIndex) {
        Cell cell = row.getCell(colIndex);
        if (cell == null)
            cell = row.createCell(colIndex);
        return new ExcelCell(this, cell);
    }

    public Row getRow() {
        return row;
    }

    public ExcelSheet getExcelSheet() {
        return excelSheet;
    }
}
