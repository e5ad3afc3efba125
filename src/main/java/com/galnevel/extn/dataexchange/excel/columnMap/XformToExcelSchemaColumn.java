/*
 * Converts one schema column into an Excel schema column, mapping its column type through
 * XformToExcelSchemaColumnType and rewrapping its path value as an ExcelColumnPath.
 */
package com.galnevel.extn.dataexchange.excel.columnMap;

import com.galnevel.api.meta.base.dto.SchemaColumn;
import com.galnevel.extn.dataexchange.excel.schema.EnumExcelSchemaColumnType;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;
import com.galnevel.extn.dataexchange.excel.xform.XformToExcelSchemaColumnType;

class XformToExcelSchemaColumn {

  public static final XformToExcelSchemaColumn INSTANCE = new XformToExcelSchemaColumn();

  /**
   * The caller supplies the index, display name, visibility and date settings, and the property
   * map is passed on from the source column.
   */
  public ExcelSchemaColumn xform(int colIndex, SchemaColumn schemaColumn, String displayName, boolean isInvisible, String defaultDateFormat, String timeZoneKey) {
    EnumExcelSchemaColumnType excelSchemaColumnType = XformToExcelSchemaColumnType.INSTANCE.xform(schemaColumn.columnType);
    return new ExcelSchemaColumn(colIndex, new ExcelColumnPath(schemaColumn.columnPath.value),
      excelSchemaColumnType, displayName, isInvisible,
      defaultDateFormat, timeZoneKey, schemaColumn.propertyMap);
  }

  private XformToExcelSchemaColumn() { }
}
