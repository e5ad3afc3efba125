/*
 * Value kinds an Excel schema column can hold, including array variants.
 */
package com.galnevel.extn.dataexchange.excel.schema;

public enum EnumExcelSchemaColumnType {
    Boolean,
    Date,
    DateArray,
    Double,
    GeoPoint,
    Long,
    String,
    StringArray,
    SysId,
    SysIdArray,
}
