/*
 * Decides whether two FormValue objects hold the same field values, treating two null forms or two
 * null value maps as equal. It requires identical key sets. It then passes each pair of values to
 * FieldValueEqualityComparator.equals, which picks a comparator by class, and returns false on the
 * first mismatch.
 */
package com.galnevel.base.comparator;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValue;

import java.util.Map;
import java.util.Objects;

public class FormValueEqualityComparator {

    public static boolean equals(Object sourceValue, Object targetValue) {
        if (sourceValue == null && targetValue == null) {
            return true;
        } else if (sourceValue != null && targetValue != null) {
            // Non-null arguments must be FormValue instances; any other type throws a
            // ClassCastException here.
            FormValue sourceFormValue = (FormValue) sourceValue;
            FormValue targetFormValue = (FormValue) targetValue;
            Map<Types.MetaIdComp, Object> sourceFieldValueMap = sourceFormValue.valueMap;
            Map<Types.MetaIdComp, Object> targetFieldValueMap = targetFormValue.valueMap;
            if (sourceFieldValueMap == null && targetFieldValueMap == null) {
                return true;
            } else if (sourceFieldValueMap != null && targetFieldValueMap != null) {
                // Checking key sets first lets the loop fetch each partner value with get, without
                // a separate missing-key check.
                if (!Objects.equals(sourceFieldValueMap.keySet(), targetFieldValueMap.keySet())) {
                    return false;
                } else {
                    for (Map.Entry<Types.MetaIdComp, Object> sourceEntry : sourceFieldValueMap.entrySet()) {
                        Object sourceFieldValue = sourceEntry.getValue();
                        Object targetFieldValue = targetFieldValueMap.get(sourceEntry.getKey());
                        if (!FieldValueEqualityComparator.equals(sourceFieldValue, targetFieldValue)) {
                            return false;
                        }
                    }
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private FormValueEqualityComparator() {

    }
}
