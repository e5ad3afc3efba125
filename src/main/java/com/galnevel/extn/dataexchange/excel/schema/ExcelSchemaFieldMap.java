/*
 * Maps each field id to its column group and derives the overall column span across all fields.
 */
package com.galnevel.extn.dataexchange.excel.schema;

import com.galnevel.api.meta.base.Types.MetaIdField;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Comparator;
import java.util.Map;

@Getter
@AllArgsConstructor
public class ExcelSchemaFieldMap
{
    private final Map<MetaIdField, ExcelSchemaColumnMap> map;

    public int getStartIndex() {
        // Fields at columns 2 to 4 and 5 to 9 give start 2 and end 9; a null or empty map gives 0,
        // but if every group is empty the result is Integer.MAX_VALUE, or MIN_VALUE for the end.
        return this.map == null
            ? 0
            : this.map.values()
                .stream()
                .min(Comparator.comparing(ExcelSchemaColumnMap::getStartIndex))
                .map(ExcelSchemaColumnMap::getStartIndex)
                .orElse(0);
    }

    public int getEndIndex() {
        return this.map == null
            ? 0
            : this.map.values()
                .stream()
                .max(Comparator.comparing(ExcelSchemaColumnMap::getEndIndex))
                .map(ExcelSchemaColumnMap::getEndIndex)
                .orElse(0);
    }

}
