/*
 * Casts both values to FieldValueOptionId and treats them as equal when their optionId fields
 * match under Objects.equals, ignoring every other field.
 */
package com.galnevel.base.comparator;

import com.galnevel.api.meta.base.dto.FieldValueOptionId;

import java.util.Objects;

class FieldValueEqualityComparatorOptionId implements IFieldValueEqualityComparator {

    @Override
    public boolean equals(Object source, Object target) {
        FieldValueOptionId sourceOptionIdValue = (FieldValueOptionId) source;
        FieldValueOptionId targetOptionIdValue = (FieldValueOptionId) target;
        return Objects.equals(sourceOptionIdValue.optionId, targetOptionIdValue.optionId);
    }
}
