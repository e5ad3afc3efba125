/*
 * Groups the spreadsheet columns that belong to one field, keyed by column path, with the field's
 * id, type, display name, hidden flag and cell formats. The constructor fills missing alignments
 * in place: centred for the header and start-aligned for each column format. The start and end
 * index methods give the column span that the field map combines across fields.
 */
package com.galnevel.extn.dataexchange.excel.schema;

import com.galnevel.api.meta.base.Types.EnumDefnCompType;
import com.galnevel.api.meta.base.Types.EnumDefnContentAlignment;
import com.galnevel.api.meta.base.Types.MetaIdField;
import lombok.Getter;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;

@Getter
public class ExcelSchemaColumnMap
{
    private final Map<ExcelColumnPath, ExcelSchemaColumn> columnMap;
    private final MetaIdField fieldId;
    private final EnumDefnCompType fieldType;
    private final String displayName;
    private final Boolean isHidden;
    private final ExcelSchemaCellFormat headerCellFormat;
    private final Set<ExcelSchemaCellFormat> columnCellFormatSet;

    public ExcelSchemaColumnMap(
        Map<ExcelColumnPath, ExcelSchemaColumn> columnMap,
        MetaIdField fieldId,
        EnumDefnCompType fieldType,
        String displayName,
        Boolean isHidden,
        ExcelSchemaCellFormat headerCellFormat,
        Set<ExcelSchemaCellFormat> columnCellFormatSet
    ) {
        this.columnMap = columnMap;
        this.fieldId = fieldId;
        this.fieldType = fieldType;
        this.displayName = displayName;
        this.isHidden = isHidden;

        if (headerCellFormat != null) {
            this.headerCellFormat = headerCellFormat;

            // 如果没有指定alignment，
            if (this.headerCellFormat.getAlignment() == null) {
                this.headerCellFormat.setAlignment(EnumDefnContentAlignment.center);
            }

        } else {
            this.headerCellFormat = ExcelSchemaCellFormat.getDefaultHeaderFormat();
        }

        this.columnCellFormatSet = columnCellFormatSet;

        if (this.columnCellFormatSet != null && !this.columnCellFormatSet.isEmpty()) {
            for (ExcelSchemaCellFormat columnCellFormat: this.columnCellFormatSet) {
                if (columnCellFormat.getAlignment() == null) {
                    // Mutates the caller's format objects, so a format shared with another column
                    // map is changed there too.
                    columnCellFormat.setAlignment(EnumDefnContentAlignment.start);
                }
            }
        }
    }

    /**
     * Smallest colIndex; for columns at 3, 4 and 7 this is 3. An empty map gives
     * Integer.MAX_VALUE, which never wins a minimum taken across fields.
     */
    public int getStartIndex() {
        return this.columnMap.values()
            .stream()
            .min(Comparator.comparing(ExcelSchemaColumn::getColIndex))
            .map(ExcelSchemaColumn::getColIndex)
            .orElse(Integer.MAX_VALUE);
    }

    /**
     * Largest colIndex, 7 in the same example; an empty map gives Integer.MIN_VALUE, so an empty
     * group has start above end.
     */
    public int getEndIndex() {
        return this.columnMap.values()
            .stream()
            .max(Comparator.comparing(ExcelSchemaColumn::getColIndex))
            .map(ExcelSchemaColumn::getColIndex)
            .orElse(Integer.MIN_VALUE);
    }
}
