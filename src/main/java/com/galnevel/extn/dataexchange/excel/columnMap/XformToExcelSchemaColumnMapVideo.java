/*
 * Maps a video field to a single SysId column labelled "Video" whose path is the field's id. The
 * schema column map is not used, and exactly one index is taken from the supplier.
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

class XformToExcelSchemaColumnMapVideo extends XformToExcelSchemaColumnMapBase {

    @Override
    protected Map<ExcelColumnPath, ExcelSchemaColumn> xformSchemaColumnMap(Supplier<Integer> colIndexGetterFn
            , SchemaColumnMap schemaColumnMap, DefnField defnField, String defaultDateFormat, String timeZoneKey) {

        Map<ExcelColumnPath, ExcelSchemaColumn> excelColumnMap = new LinkedHashMap<>();
        ExcelColumnPath columnPath = new ExcelColumnPath(defnField.metaId.getId());
        // The boolean argument is false, and the date format and time zone key pass through
        // unchanged, as in the image layout.
        excelColumnMap.put(columnPath, new ExcelSchemaColumn(colIndexGetterFn.get(), columnPath, EnumExcelSchemaColumnType.SysId, "Video", false, defaultDateFormat, timeZoneKey));

        return excelColumnMap;
    }

}
