/*
 * Combines the main sheet header and every grid sheet header into one insertion-ordered map. Grids
 * are added second, so a grid with the same sheet name as the main sheet replaces the main header.
 */
package com.galnevel.extn.dataexchange.excel.header;

import com.galnevel.excel.base.ExcelHeader;
import com.galnevel.excel.base.ExcelSheetName;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchema;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExcelHeaderFactory {

    public static Map<ExcelSheetName, ExcelHeader> create(ExcelSchema excelSchema) {

        Map<ExcelSheetName, ExcelHeader> sheetHeaderMap = new LinkedHashMap<>();
        sheetHeaderMap.putAll(ExcelMainHeaderGenerator.INSTANCE.generate(excelSchema));
        sheetHeaderMap.putAll(ExcelGridHeaderGenerator.INSTANCE.generate(excelSchema));
        return sheetHeaderMap;
    }

    private ExcelHeaderFactory() {
    }
}
