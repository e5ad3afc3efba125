/*
 * Maps an audio field to a single Excel column of type SysId headed Audio, keyed by an
 * ExcelColumnPath built from the field's meta id.
 */
package com.galnevel.extn.dataexchange.excel.columnMap;

import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.SchemaColumnMap;
import com.galnevel.extn.dataexchange.excel.schema.EnumExcelSchemaColumnType;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

class XformToExcelSchemaColumnMapAudio extends XformToExcelSchemaColumnMapBase {

  @Override
  protected Map<ExcelColumnPath, ExcelSchemaColumn> xformSchemaColumnMap(
    Supplier<Integer> colIndexGetterFn, SchemaColumnMap schemaColumnMap, DefnField defnField, String defaultDateFormat, String timeZoneKey
  ) {
    Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap = new LinkedHashMap<>();
    ExcelColumnPath columnPath = new ExcelColumnPath(defnField.metaId.getId());
    // Exactly one index is drawn from the supplier, so the next field's columns start right after
    // this one; the date format and time zone are passed along unchanged.
    excelColumnMap.put(columnPath, new ExcelSchemaColumn(colIndexGetterFn.get(), columnPath, EnumExcelSchemaColumnType.SysId, "Audio", false, defaultDateFormat, timeZoneKey));
    return excelColumnMap;
  }
}
