/*
 * A composite that also carries grid-level meta columns such as row id and parent row id, reached
 * through get and the interface's default accessors; sheet, field map and span come from the
 * parent.
 */
package com.galnevel.extn.dataexchange.excel.schema;

import com.galnevel.api.meta.base.Types.MetaIdComposite;
import lombok.Getter;

import java.util.Map;

@Getter
public class ExcelSchemaGrid extends ExcelSchemaComposite implements IExcelMetaColumn {

    private final Map<EnumExcelMetaColumn, ExcelSchemaColumnMap> metaColumnMap;

    public ExcelSchemaGrid(MetaIdComposite metaId,
                           String name,
                           ExcelSchemaFieldMap fieldMap,
                           ExcelSchemaCellFormat headerCellFormat,
                           Boolean isHidden,
                           Map<EnumExcelMetaColumn, ExcelSchemaColumnMap> metaColumnMap) {
        super(metaId, name, fieldMap, headerCellFormat, isHidden);
        this.metaColumnMap = metaColumnMap;
    }

    @Override
    public ExcelSchemaColumnMap get(final EnumExcelMetaColumn column) {
        // Returns null for a meta column not in the map; a null map throws.
        return this.metaColumnMap.get(column);
    }
}
