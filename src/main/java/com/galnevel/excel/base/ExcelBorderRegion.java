package com.galnevel.excel.base;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.poi.ss.usermodel.BorderStyle;

/**
 * Borders drawn around the columns firstCol to lastCol from firstRow down to the sheet's last row.
 */
@Getter
@AllArgsConstructor
public final class ExcelBorderRegion {
    /**
     * A row index; there is no lastRow because the region runs to the sheet's end.
     */
    private final int firstRow;
    private final int firstCol;
    private final int lastCol;
    private final BorderStyle borderLeft;
    private final BorderStyle borderRight;
    private final BorderStyle borderTop;
    private final BorderStyle borderBottom;
}
