/*
 * Treats two FieldValueRowId values as equal when their value fields match under Objects.equals.
 * Both casts throw for any other type.
 */
package com.galnevel.base.comparator;

import com.galnevel.api.meta.base.dto.FieldValueRowId;

import java.util.Objects;

class FieldValueEqualityComparatorRowId implements IFieldValueEqualityComparator {
    @Override
    public boolean equals(Object source, Object target) {
        FieldValueRowId sourceRowIdValue = (FieldValueRowId) source;
        FieldValueRowId targetRowIdValue = (FieldValueRowId) target;
        return Objects.equals(sourceRowIdValue.value, targetRowIdValue.value);
    }
}
