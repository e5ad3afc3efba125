/*
 * Gives access to the underlying POI Workbook and obtains a Font matching an ExcelFont.
 */
package com.galnevel.excel.base;

import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Workbook;

public interface IExcelWorkbook {
    Workbook getWorkbook();

    Font createOrGetFont(ExcelFont font);
}
