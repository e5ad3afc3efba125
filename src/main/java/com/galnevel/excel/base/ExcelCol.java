/*
 * Describes one sheet column: its index, header name, value type, tooltip and pick options, flags
 * for primary key, indexed, hidden and read-only, and separate styles for the header cell and the
 * column's cells. Every setter assigns one field and returns this, so a column is defined in one
 * chained expression, and instances are then collected by ExcelColId in an ExcelHeader.
 */
package com.galnevel.excel.base;

public final class ExcelCol {

    /**
     * ExcelHeader.getLastColumnIndex takes the largest of these values across the header's
     * columns, so it sets how wide the sheet's header is taken to be.
     */
    public int colIndex;
    public String colName;
    public ExcelCellValueType valueType;
    public String toolTip;
    public String[] pickOptions;
    public boolean primaryKey;
    public boolean indexed;
    public boolean isHidden;
    public boolean isReadOnly;
    public ExcelCellStyle headerCellStyle;
    public ExcelCellStyle columnCellStyle;

    public ExcelCol setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
        return this;
    }

    public ExcelCol setIndexed(boolean indexed) {
        this.indexed = indexed;
        return this;
    }

    /**
     * The setters for isHidden and isReadOnly drop the is prefix of their fields.
     */
    public ExcelCol setHidden(boolean hidden) {
        this.isHidden = hidden;
        return this;
    }

    public ExcelCol setReadOnly(boolean readOnly) {
        this.isReadOnly = readOnly;
        return this;
    }

    public ExcelCol setColIndex(int colIndex) {
        this.colIndex = colIndex;
        return this;
    }

    public ExcelCol setColName(String colName) {
        this.colName = colName;
        return this;
    }

    public ExcelCol setToolTip(String toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public ExcelCol setPickOptions(String[] pickOptions) {
        this.pickOptions = pickOptions;
        return this;
    }

    public ExcelCol setValueType(ExcelCellValueType valueType) {
        this.valueType = valueType;
        return this;
    }

    public ExcelCol setHeaderCellStyle(ExcelCellStyle headerCellStyle) {
        this.headerCellStyle = headerCellStyle;
        return this;
    }

    public ExcelCol setColumnCellStyle(ExcelCellStyle columnCellStyle) {
        this.columnCellStyle = columnCellStyle;
        return this;
    }

}
