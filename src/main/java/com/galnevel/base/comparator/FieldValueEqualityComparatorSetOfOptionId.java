/*
 * Treats two FieldSetOfOptionId values as equal when their valueSet fields, each converted by
 * ArrayPlus.getSet, compare equal under Objects.equals. The resulting collections are compared,
 * not the raw fields.
 */
package com.galnevel.base.comparator;

import com.galnevel.api.meta.base.dto.FieldSetOfOptionId;
import com.galnevel.util.plus.ArrayPlus;

import java.util.Objects;

class FieldValueEqualityComparatorSetOfOptionId implements IFieldValueEqualityComparator {

    @Override
    public boolean equals(Object source, Object target) {
        FieldSetOfOptionId sourceOptionIdSetValue = (FieldSetOfOptionId) source;
        FieldSetOfOptionId targetOptionIdSetValue = (FieldSetOfOptionId) target;
        return Objects.equals(
            ArrayPlus.getSet(sourceOptionIdSetValue.valueSet),
            ArrayPlus.getSet(targetOptionIdSetValue.valueSet)
        );
    }
}
