/*
 * Maps a switch field to a Boolean value column, followed by the optional user, time and location
 * columns from the capture base.
 */
package com.galnevel.extn.dataexchange.excel.columnMap;

import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.DefnFieldSwitch;
import com.galnevel.extn.dataexchange.excel.schema.EnumExcelSchemaColumnType;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;

import java.util.Map;
import java.util.function.Supplier;

public class XformToExcelSchemaColumnMapBool extends XformToExcelSchemaColumnMapCaptureType {

  public static final String VALUE = "value";

  @Override
  protected void addCustomColumns(Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap, Supplier<Integer> colIndexGetterFn, String fieldId, String defaultDateFormat, String timeZoneKey) {
    // This runs before the capture columns, so the value column takes the first index of the
    // field's range.
    addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.Boolean, "Value", defaultDateFormat, timeZoneKey, fieldId, VALUE);
  }

  /**
   * Each check casts to DefnFieldSwitch, so any other field type throws ClassCastException;
   * Boolean.TRUE.equals treats a null flag as off.
   */
  @Override protected boolean doCaptureUser(DefnField defnField) { return Boolean.TRUE.equals(((DefnFieldSwitch) defnField).captureUser); }

  @Override protected boolean doCaptureTime(DefnField defnField) { return Boolean.TRUE.equals(((DefnFieldSwitch) defnField).captureTime); }

  @Override protected boolean doCaptureLocation(DefnField defnField) { return Boolean.TRUE.equals(((DefnFieldSwitch) defnField).captureLocation); }
}
