/*
 * Maps each schema column type to the Excel column type of the same name, with one exception:
 * GeoHash becomes String. A type that no case lists ends in an IncompatibleClassChangeError.
 */
package com.galnevel.extn.dataexchange.excel.xform;

import com.galnevel.api.meta.base.Types.EnumSchemaColumnType;
import com.galnevel.extn.dataexchange.excel.schema.EnumExcelSchemaColumnType;

public class XformToExcelSchemaColumnType {

    public static final XformToExcelSchemaColumnType INSTANCE = new XformToExcelSchemaColumnType();

    public EnumExcelSchemaColumnType xform(EnumSchemaColumnType schemaColumnType) {
        EnumExcelSchemaColumnType type;
        // Switching on a null enum throws NullPointerException before any case is tried, so
        // schemaColumnType must be non-null.
        switch (schemaColumnType) {
            case Date:
                type = EnumExcelSchemaColumnType.Date;
                break;
            case Boolean:
                type = EnumExcelSchemaColumnType.Boolean;
                break;
            case DateArray:
                type = EnumExcelSchemaColumnType.DateArray;
                break;
            case Double:
                type = EnumExcelSchemaColumnType.Double;
                break;
            case GeoPoint:
                type = EnumExcelSchemaColumnType.GeoPoint;
                break;
            case Long:
                type = EnumExcelSchemaColumnType.Long;
                break;
            case String:
            // GeoHash falls through to String, so geohash values end up in plain text columns.
            case GeoHash:
                type = EnumExcelSchemaColumnType.String;
                break;
            case StringArray:
                type = EnumExcelSchemaColumnType.StringArray;
                break;
            case SysId:
                type = EnumExcelSchemaColumnType.SysId;
                break;
            case SysIdArray:
                type = EnumExcelSchemaColumnType.SysIdArray;
                break;
            default:
                // This is an Error, not an Exception, so a catch (Exception e) around xform will
                // not stop it for an unlisted type.
                throw new IncompatibleClassChangeError();
        }
        return type;
    }

    private XformToExcelSchemaColumnType() {
    }

}
