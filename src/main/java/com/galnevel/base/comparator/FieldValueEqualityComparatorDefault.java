/*
 * Fallback comparator for value classes with no entry in the class map. Both values become Gson
 * JsonElement trees, which are compared by structure.
 */
package com.galnevel.base.comparator;

import com.google.gson.JsonElement;
import com.galnevel.util.gson.GsonPlus;

class FieldValueEqualityComparatorDefault implements IFieldValueEqualityComparator {
    public static final FieldValueEqualityComparatorDefault INSTANCE = new FieldValueEqualityComparatorDefault();

    @Override
    public boolean equals(Object source, Object target) {
        JsonElement sourceValueJson = GsonPlus.toJsonElement(source);
        JsonElement targetValueJson = GsonPlus.toJsonElement(target);
        return sourceValueJson.equals(targetValueJson);
    }
}
