/*
 * Describes a composite block mapped to its own sheet, named from the display name, holding its
 * field map, header format and hidden flag; its column span comes from the field map.
 */
package com.galnevel.extn.dataexchange.excel.schema;

import com.galnevel.api.meta.base.Types.EnumDefnContentAlignment;
import com.galnevel.api.meta.base.Types.MetaIdComposite;
import com.galnevel.excel.base.ExcelSheetName;
import lombok.Getter;

@Getter
public class ExcelSchemaComposite
{
    private final MetaIdComposite metaId;
    private final ExcelSheetName excelSheetName;
    private final String displayName;
    private final ExcelSchemaFieldMap fieldMap;
    private final ExcelSchemaCellFormat headerCellFormat;
    private final Boolean isHidden;

    public int getStartIndex() {
        // With no field map both span ends are 0.
        return this.fieldMap == null ? 0 : this.fieldMap.getStartIndex();
    }

    public int getEndIndex() {
        return this.fieldMap == null ? 0 : this.fieldMap.getEndIndex();
    }

    public ExcelSchemaComposite(MetaIdComposite metaId,
        String displayName,
        ExcelSchemaFieldMap fieldMap,
        ExcelSchemaCellFormat headerCellFormat,
        Boolean isHidden)
    {
        this.metaId = metaId;
        this.displayName = displayName;
        // Two composites with the same display name get the same sheet name.
        this.excelSheetName = new ExcelSheetName(displayName);
        this.fieldMap = fieldMap;

        if (headerCellFormat != null) {
            this.headerCellFormat = headerCellFormat;
            // A passed header format is changed in place to centred when it has no alignment, the
            // same rule the column map applies.
            if (this.headerCellFormat.getAlignment() == null) {
                this.headerCellFormat.setAlignment(EnumDefnContentAlignment.center);
            }
        } else {
            this.headerCellFormat = ExcelSchemaCellFormat.getDefaultHeaderFormat();
        }

        this.isHidden = isHidden;
    }
}
