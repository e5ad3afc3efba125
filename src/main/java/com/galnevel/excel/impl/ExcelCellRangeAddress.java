/*
 * Immutable range kept in its own type until xform turns it into an Apache POI CellRangeAddress.
 */
package com.galnevel.excel.impl;

import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Rectangular cell range, all bounds zero-based and inclusive.
 */
public final class ExcelCellRangeAddress {
    private final int firstRow;
    private final int lastRow;
    private final int firstCol;
    private final int lastCol;

    public ExcelCellRangeAddress(int firstRow, int lastRow, int firstCol, int lastCol) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstCol = firstCol;
        this.lastCol = lastCol;
    }

    /**
     * Passes the bounds in POI's own argument order, rows before columns, and builds a new object
     * on each call.
     */
    public CellRangeAddress xform() {
        return new CellRangeAddress(firstRow, lastRow, firstCol, lastCol);
    }
}
