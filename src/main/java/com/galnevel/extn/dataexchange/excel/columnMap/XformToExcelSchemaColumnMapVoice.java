/*
 * Supplies the voice parts of a capture-type layout: one SysId column labelled "Audio" at
 * [fieldId, audio], plus user, time and location flags read from the field cast to DefnFieldVoice.
 */
package com.galnevel.extn.dataexchange.excel.columnMap;

import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.DefnFieldVoice;
import com.galnevel.extn.dataexchange.excel.schema.EnumExcelSchemaColumnType;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;

import java.util.Map;
import java.util.function.Supplier;

public class XformToExcelSchemaColumnMapVoice extends XformToExcelSchemaColumnMapCaptureType {

    public static final String AUDIO = "audio";

    @Override
    protected void addCustomColumns(Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap, Supplier<Integer> colIndexGetterFn, String fieldId, String defaultDateFormat, String timeZoneKey) {
        // Only one custom column, so a voice field adds a single index here before any capture
        // columns.
        addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.SysId, "Audio", defaultDateFormat, timeZoneKey, fieldId, AUDIO);
    }

    @Override
    protected boolean doCaptureUser(DefnField defnField) {
        // Boolean.TRUE.equals makes a null flag false; a field of another class fails the cast.
        return Boolean.TRUE.equals(((DefnFieldVoice) defnField).captureUser);
    }

    @Override
    protected boolean doCaptureTime(DefnField defnField) {
        return Boolean.TRUE.equals(((DefnFieldVoice) defnField).captureTime);
    }

    @Override
    protected boolean doCaptureLocation(DefnField defnField) {
        return Boolean.TRUE.equals(((DefnFieldVoice) defnField).captureLocation);
    }

}
