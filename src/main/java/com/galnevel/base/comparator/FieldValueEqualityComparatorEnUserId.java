/*
 * Casts both values to FieldValueEntUserId and compares only their value fields with
 * Objects.equals. Any other type makes the cast throw.
 */
package com.galnevel.base.comparator;

import com.galnevel.api.meta.base.dto.FieldValueEntUserId;

import java.util.Objects;

class FieldValueEqualityComparatorEnUserId implements IFieldValueEqualityComparator {

    @Override
    public boolean equals(Object source, Object target) {
        FieldValueEntUserId sourceEntUserIdValue = (FieldValueEntUserId) source;
        FieldValueEntUserId targetEntUserIdValue = (FieldValueEntUserId) target;
        return Objects.equals(sourceEntUserIdValue.value, targetEntUserIdValue.value);
    }
}
