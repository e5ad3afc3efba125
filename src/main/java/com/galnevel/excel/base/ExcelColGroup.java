/*
 * Describes a titled group over the columns from colStartIndex to colEndIndex, with a tooltip and
 * a style, built by chained setters that each return this. ExcelHeader keeps these in its
 * parent-group and group maps.
 */
package com.galnevel.excel.base;

public final class ExcelColGroup {
    /**
     * The setters do no range checks, so callers keep start and end consistent.
     */
    public int colStartIndex;
    public int colEndIndex;
    public String colName;
    public String toolTip;
    public ExcelCellStyle cellStyle;

    public ExcelColGroup setColStartIndex(int colStartIndex) {
        this.colStartIndex = colStartIndex;
        return this;
    }

    public ExcelColGroup setColEndIndex(int colEndIndex) {
        this.colEndIndex = colEndIndex;
        return this;
    }

    public ExcelColGroup setColName(String colName) {
        this.colName = colName;
        return this;
    }

    public ExcelColGroup setToolTip(String toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public ExcelColGroup setCellStyle(ExcelCellStyle cellStyle) {
        this.cellStyle = cellStyle;
        return this;
    }

}
