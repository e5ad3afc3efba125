/*
 * Treats two FieldSetOfRowId values as equal when their valueSet fields, each converted by
 * ArrayPlus.getSet, compare equal under Objects.equals. The resulting collections are compared,
 * not the raw fields.
 */
package com.galnevel.base.comparator;

import com.galnevel.api.meta.base.dto.FieldSetOfRowId;
import com.galnevel.util.plus.ArrayPlus;

import java.util.Objects;

class FieldValueEqualityComparatorSetOfRowId implements IFieldValueEqualityComparator {

    @Override
    public boolean equals(Object source, Object target) {
        FieldSetOfRowId sourceRowIdSetValue = (FieldSetOfRowId) source;
        FieldSetOfRowId targetRowIdSetValue = (FieldSetOfRowId) target;
        return Objects.equals(
            ArrayPlus.getSet(sourceRowIdSetValue.valueSet),
            ArrayPlus.getSet(targetRowIdSetValue.valueSet)
        );
    }
}
