/*
 * Maps a duration field to spreadsheet columns for the amount and the unit, and back again. The
 * last part of each column's symbol names the attribute. That name picks the getter on export and
 * the DTO field to fill on import.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FieldDtoDuration;
import com.galnevel.api.meta.base.dto.FieldValueDuration;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public class ExcelColValueResolverDuration extends ExcelColValueResolver {

    /**
     * Export getters keyed by attribute name. Both return null when the duration has no DTO, so an
     * empty field gives empty cells instead of a NullPointerException.
     */
    private static final Map<String, BiFunction<IFormValueResolverCtx, FieldValueDuration, Object>> MAP = new HashMap<>();

    static {
        MAP.put("value", (ctx, fieldValueDuration) -> fieldValueDuration.value != null ? fieldValueDuration.value.value : null);
        MAP.put("unit", (ctx, fieldValueDuration) -> fieldValueDuration.value == null ? null : fieldValueDuration.value.unit);
    }

    @Override
    public Object reallyResolve(final IFormValueResolverCtx formValueCompleterCtx,
                                final Types.MetaIdField fieldId,
                                final Types.EnumDefnCompType type,
                                final ExcelColumnPath columnPath,
                                final Object fieldValue) {
        final FieldValueDuration fieldValueDuration = (FieldValueDuration) fieldValue;
        final String symbol = columnPath.getSymbol();
        // Everything after the first dot is the attribute, so symbol "dur.unit" gives "unit". With
        // no dot, indexOf is -1 and the whole symbol is used. A name that is not in MAP resolves
        // to null.
        final int firstIndexOfDelimiter = symbol.indexOf(".");
        final String attributePath = symbol.substring(firstIndexOfDelimiter + 1);
        final BiFunction<IFormValueResolverCtx, FieldValueDuration, Object> valueGetterFn = MAP.get(attributePath);
        return valueGetterFn == null ? null : valueGetterFn.apply(formValueCompleterCtx, fieldValueDuration);
    }

    @Override
    protected Object reallyResolveAsFieldValue(final Types.MetaIdField fieldId,
                                               final Class<?> outputClass,
                                               final Map<ExcelColumnPath, Object> excelColValueMap,
                                               final IFormValueResolverCtx formValueCompleterCtx,
                                               final Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        // Collapses the row's columns to their last symbol segment, so "dur.value" becomes
        // "value". Two columns that share a last segment keep only one of their values.
        final Map<String, Object> cellValueMap = new HashMap<>();
        for (final Map.Entry<ExcelColumnPath, Object> columnEntry : excelColValueMap.entrySet()) {
            final String[] columnPathSegments = columnEntry.getKey().getSymbol().split("\\.");
            final String lastSegment = columnPathSegments[columnPathSegments.length - 1];
            cellValueMap.put(lastSegment, columnEntry.getValue());
        }

        final FieldValueDuration fieldValueDuration = new FieldValueDuration();
        final FieldDtoDuration fieldDtoDuration = new FieldDtoDuration();
        // A fresh DTO is returned even when no column matched, and its fields are then left unset.
        // The value cell must already hold a Long. The unit text must be the exact name of an
        // EnumDefnDurationUnit constant, because valueOf throws IllegalArgumentException for any
        // other text. Segments other than "value" and "unit" are ignored.
        for (final Map.Entry<String, Object> cellValueMapEntry : cellValueMap.entrySet()) {
            final String lastSegment = cellValueMapEntry.getKey();
            final Object cellValue = cellValueMapEntry.getValue();
            switch (lastSegment) {
                case "value" -> fieldDtoDuration.value = (Long) cellValue;
                case "unit" -> fieldDtoDuration.unit = Types.EnumDefnDurationUnit.valueOf((String) cellValue);
            }
        }

        fieldValueDuration.value = fieldDtoDuration;

        return fieldValueDuration;
    }
}
