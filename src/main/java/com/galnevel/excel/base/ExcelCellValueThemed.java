/*
 * Extends a cell value with display settings: value type, tooltip, hyperlink, pick options,
 * default date format, time zone key and a cell style. Each setter assigns one field and returns
 * this same instance, so a cell is built in one chained expression.
 */
package com.galnevel.excel.base;

/**
 * Passing itself as SELF makes the inherited setValue return ExcelCellValueThemed, so it chains
 * with the setters below without a cast.
 */
public final class ExcelCellValueThemed extends ExcelCellValue<ExcelCellValueThemed> {
    public ExcelCellValueType valueType;
    public String toolTip;
    public String hyperlink;
    public String[] pickOptions;
    public String defaultDateFormat;

    public String timeZoneKey;
    public ExcelCellStyle excelCellStyle;

    public ExcelCellValueThemed setValueType(ExcelCellValueType valueType) {
        this.valueType = valueType;
        return this;
    }

    public ExcelCellValueThemed setToolTip(String toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    /**
     * Stores the given array reference itself, so later changes to that array show through this
     * cell.
     */
    public ExcelCellValueThemed setPickOptions(String[] pickOptions) {
        this.pickOptions = pickOptions;
        return this;
    }

    public ExcelCellValueThemed setDefaultDateFormat(String defaultDateFormat) {
        this.defaultDateFormat = defaultDateFormat;
        return this;
    }

    public ExcelCellValueThemed setTimeZoneKey(String timeZoneKey) {
        this.timeZoneKey = timeZoneKey;
        return this;
    }

    public ExcelCellValueThemed setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
        return this;
    }

    public ExcelCellValueThemed setExcelCellStyle(ExcelCellStyle excelCellStyle) {
        this.excelCellStyle = excelCellStyle;
        return this;
    }

}
