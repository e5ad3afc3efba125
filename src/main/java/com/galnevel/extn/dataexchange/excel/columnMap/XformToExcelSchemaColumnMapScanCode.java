/*
 * Supplies the scan-code parts of a capture-type layout: two String columns for the code and its
 * type, and whether user, time and location columns are wanted. Each flag is read from the field
 * cast to DefnFieldScanCode, so a field of any other class throws ClassCastException.
 */
package com.galnevel.extn.dataexchange.excel.columnMap;

import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.DefnFieldScanCode;
import com.galnevel.extn.dataexchange.excel.schema.EnumExcelSchemaColumnType;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;

import java.util.Map;
import java.util.function.Supplier;

public class XformToExcelSchemaColumnMapScanCode extends XformToExcelSchemaColumnMapCaptureType {

    public static final String SCAN_CODE_TYPE = "scanCodeType";
    public static final String SCAN_CODE = "scanCode";

    @Override
    protected void addCustomColumns(Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap, Supplier<Integer> colIndexGetterFn, String fieldId, String defaultDateFormat, String timeZoneKey) {
        // The code column is added before its type, so it takes the lower index; the paths are
        // [fieldId, scanCode] and [fieldId, scanCodeType].
        addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.String, "Scan code", defaultDateFormat, timeZoneKey, fieldId, SCAN_CODE);
        addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.String, "Scan code type", defaultDateFormat, timeZoneKey, fieldId, SCAN_CODE_TYPE);
    }

    @Override
    protected boolean doCaptureUser(DefnField defnField) {
        // Boolean.TRUE.equals counts a null flag as false, so an unset option adds no column.
        return Boolean.TRUE.equals(((DefnFieldScanCode) defnField).captureUser);
    }

    @Override
    protected boolean doCaptureTime(DefnField defnField) {
        return Boolean.TRUE.equals(((DefnFieldScanCode) defnField).captureTime);
    }

    @Override
    protected boolean doCaptureLocation(DefnField defnField) {
        return Boolean.TRUE.equals(((DefnFieldScanCode) defnField).captureLocation);
    }

}
