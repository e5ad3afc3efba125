package com.galnevel.excel.base;

import lombok.EqualsAndHashCode;

/**
 * Name of a sheet in a workbook, used as a map key.
 */
@EqualsAndHashCode
public final class ExcelSheetName {

    /**
     * Map keys compare this exact string; "Sheet1" and "sheet1" are different keys.
     */
    public final String name;

    public ExcelSheetName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
