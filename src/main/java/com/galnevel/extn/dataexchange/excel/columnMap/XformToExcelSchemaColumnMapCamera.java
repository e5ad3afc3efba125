/*
 * Maps a camera field to an Image column of type SysId, followed by the optional user, time and
 * location columns from the capture base.
 */
package com.galnevel.extn.dataexchange.excel.columnMap;

import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.DefnFieldCamera;
import com.galnevel.extn.dataexchange.excel.schema.EnumExcelSchemaColumnType;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;

import java.util.Map;
import java.util.function.Supplier;

public class XformToExcelSchemaColumnMapCamera extends XformToExcelSchemaColumnMapCaptureType {

  public static final String IMAGE = "image";

  @Override
  protected void addCustomColumns(Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap, Supplier<Integer> colIndexGetterFn, String fieldId, String defaultDateFormat, String timeZoneKey) {
    // Image comes first, so it takes the first index of the field's range, and its path is the
    // field id followed by image.
    addColumn(excelColumnMap, colIndexGetterFn, EnumExcelSchemaColumnType.SysId, "Image", defaultDateFormat, timeZoneKey, fieldId, IMAGE);
  }

  /**
   * Each check casts to DefnFieldCamera, so any other field type throws ClassCastException; a null
   * flag counts as off.
   */
  @Override protected boolean doCaptureUser(DefnField defnField) { return Boolean.TRUE.equals(((DefnFieldCamera) defnField).captureUser); }

  @Override protected boolean doCaptureTime(DefnField defnField) { return Boolean.TRUE.equals(((DefnFieldCamera) defnField).captureTime); }

  @Override protected boolean doCaptureLocation(DefnField defnField) { return Boolean.TRUE.equals(((DefnFieldCamera) defnField).captureLocation); }
}
