/*
 * Holds the registry that picks an equality comparator by the runtime class of a field value. The
 * static block fills it once with one instance per supported value type. getComparator returns the
 * JSON-based default for any class not listed.
 */
package com.galnevel.base.comparator;

import com.galnevel.api.meta.base.dto.FieldSetOfEntUserId;
import com.galnevel.api.meta.base.dto.FieldSetOfOptionId;
import com.galnevel.api.meta.base.dto.FieldSetOfRowId;
import com.galnevel.api.meta.base.dto.FieldValueEntUserId;
import com.galnevel.api.meta.base.dto.FieldValueGrid;
import com.galnevel.api.meta.base.dto.FieldValueOptionId;
import com.galnevel.api.meta.base.dto.FieldValueRowId;

import java.util.HashMap;
import java.util.Map;

class FieldValueEqualityComparatorMap {
    private static final Map<Class<?>, IFieldValueEqualityComparator> MAP = new HashMap<>();

    static {
        MAP.put(FieldValueOptionId.class, new FieldValueEqualityComparatorOptionId());
        MAP.put(FieldValueRowId.class, new FieldValueEqualityComparatorRowId());
        MAP.put(FieldValueEntUserId.class, new FieldValueEqualityComparatorEnUserId());
        MAP.put(FieldSetOfOptionId.class, new FieldValueEqualityComparatorSetOfOptionId());
        MAP.put(FieldSetOfEntUserId.class, new FieldValueEqualityComparatorSetOfEntUserId());
        MAP.put(FieldSetOfRowId.class, new FieldValueEqualityComparatorSetOfRowId());
        MAP.put(FieldValueGrid.class, new FieldValueEqualityComparatorGrid());
    }

    public static IFieldValueEqualityComparator getComparator(Class<?> excelValueCls) {
        // The lookup uses the exact class, not inheritance, so a subclass of a registered type
        // gets the default comparator. For example, FieldValueGrid maps to the grid comparator,
        // while a String gets the default.
        return MAP.getOrDefault(excelValueCls, FieldValueEqualityComparatorDefault.INSTANCE);
    }

    private FieldValueEqualityComparatorMap() {
    }
}
