/*
 * Supplies the signature parts of a capture-type layout: one Boolean column at [fieldId,
 * signature], plus user, time and location flags read from the field cast to DefnFieldSignature.
 */
package com.galnevel.extn.dataexchange.excel.columnMap;

import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.DefnFieldSignature;
import com.galnevel.extn.dataexchange.excel.schema.EnumExcelSchemaColumnType;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;

import java.util.Map;
import java.util.function.Supplier;

public class XformToExcelSchemaColumnMapSignature extends XformToExcelSchemaColumnMapCaptureType {

    public static final String SIGNATURE = "signature";

    @Override
    protected void addCustomColumns(Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap, Supplier<Integer> colIndexGetterFn, String fieldId, String defaultDateFormat, String timeZoneKey) {
        // Typed Boolean, unlike the SysId column that the voice layout adds for its recording.
        addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.Boolean, "Signature", defaultDateFormat, timeZoneKey, fieldId, SIGNATURE);
    }

    @Override
    protected boolean doCaptureUser(DefnField defnField) {
        // A null flag counts as false; a field that is not a DefnFieldSignature fails the cast
        // with ClassCastException.
        return Boolean.TRUE.equals(((DefnFieldSignature) defnField).captureUser);
    }

    @Override
    protected boolean doCaptureTime(DefnField defnField) {
        return Boolean.TRUE.equals(((DefnFieldSignature) defnField).captureTime);
    }

    @Override
    protected boolean doCaptureLocation(DefnField defnField) {
        return Boolean.TRUE.equals(((DefnFieldSignature) defnField).captureLocation);
    }

}
