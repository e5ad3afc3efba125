/*
 * Treats two FieldSetOfEntUserId values as equal when the valueSet fields, each passed through
 * ArrayPlus.getSet, are equal under Objects.equals. The comparison is between the resulting
 * collections rather than the raw fields.
 */
package com.galnevel.base.comparator;

import com.galnevel.api.meta.base.dto.FieldSetOfEntUserId;
import com.galnevel.util.plus.ArrayPlus;

import java.util.Objects;

class FieldValueEqualityComparatorSetOfEntUserId implements IFieldValueEqualityComparator {

    @Override
    public boolean equals(Object source, Object target) {
        FieldSetOfEntUserId sourceEntUserIdSetValue = (FieldSetOfEntUserId) source;
        FieldSetOfEntUserId targetEntUserIdSetValue = (FieldSetOfEntUserId) target;
        return Objects.equals(
            ArrayPlus.getSet(sourceEntUserIdSetValue.valueSet),
            ArrayPlus.getSet(targetEntUserIdSetValue.valueSet)
        );
    }
}
