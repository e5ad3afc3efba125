/*
 * Compares two FieldValueGrid values row by row and cell by cell. It first checks that both grids
 * hold the same keys. It then walks the source map, requiring each row id to exist in the target
 * map with a matching value map. Each cell goes back through FieldValueEqualityComparator.equals,
 * so nested grids and other typed cells use their own comparators. The first difference found
 * returns false at once.
 */
package com.galnevel.base.comparator;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FieldDtoGridRow;
import com.galnevel.api.meta.base.dto.FieldValueGrid;
import com.galnevel.util.plus.ArrayPlus;

import java.util.Map;
import java.util.Objects;

class FieldValueEqualityComparatorGrid implements IFieldValueEqualityComparator {

    @Override
    public boolean equals(Object source, Object target) {
        FieldValueGrid sourceGrid = (FieldValueGrid) source;
        FieldValueGrid targetGrid = (FieldValueGrid) target;
        // Both key arrays pass through ArrayPlus.getSet before Objects.equals, so the check is on
        // the resulting collections rather than on the raw arrays.
        if (!Objects.equals(ArrayPlus.getSet(sourceGrid.keys), ArrayPlus.getSet(targetGrid.keys))) {
            return false;
        } else {
            Map<Types.RowId, FieldDtoGridRow> sourceGridMap = sourceGrid.map;
            Map<Types.RowId, FieldDtoGridRow> targetGridMap = targetGrid.map;
            for (Map.Entry<Types.RowId, FieldDtoGridRow> gridRowEntry : sourceGridMap.entrySet()) {
                Types.RowId sourceRowId = gridRowEntry.getKey();
                FieldDtoGridRow sourceGridRow = gridRowEntry.getValue();
                if (!targetGridMap.containsKey(sourceRowId)) {
                    return false;
                } else {
                    FieldDtoGridRow targetGridRow = targetGridMap.get(sourceRowId);

                    Map<Types.MetaIdField, Object> sourceValueMap = sourceGridRow.valueMap;
                    Map<Types.MetaIdField, Object> targetValueMap = targetGridRow.valueMap;
                    // Two rows whose value maps are both null count as equal. One null map against
                    // a non-null map falls to the else branch and fails.
                    if (sourceValueMap == null && targetValueMap == null) {
                        continue;
                    } else if (sourceValueMap != null && targetValueMap != null) {
                        // Equal key sets guarantee that each source field exists in the target, so
                        // the get below always finds its partner. A field mapped to null on both
                        // sides still matches, because the cell comparison treats two nulls as
                        // equal.
                        if (!Objects.equals(sourceValueMap.keySet(), targetValueMap.keySet())) {
                            return false;
                        } else {
                            for (Map.Entry<Types.MetaIdField, Object> sourceValueEntry : sourceValueMap.entrySet()) {
                                Types.MetaIdField fieldId = sourceValueEntry.getKey();
                                Object sourceFieldValue = sourceValueEntry.getValue();
                                Object targetFieldValue = targetValueMap.get(fieldId);
                                if (!FieldValueEqualityComparator.equals(sourceFieldValue, targetFieldValue)) {
                                    return false;
                                }
                            }
                        }
                    } else {
                        return false;
                    }
                }
            }
            return true;
        }
    }
}
