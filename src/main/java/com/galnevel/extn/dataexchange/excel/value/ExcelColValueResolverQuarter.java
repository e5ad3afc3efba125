/*
 * Converts a quarter field between its enum value and the labels "Q1" to "Q4". One two-way map
 * serves both directions. Export reads it forwards, and import reads its inverse and rejects any
 * label not in it.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.galnevel.api.meta.base.Types;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;

import java.util.Map;
import java.util.function.Function;

public class ExcelColValueResolverQuarter extends ExcelColValueResolver {

    /**
     * A BiMap refuses a second key with an equal label, so each label maps back to exactly one
     * quarter.
     */
    public static final BiMap<Types.EnumDefnQuarter, String> QUARTER_MAP = HashBiMap.create();

    static {
        QUARTER_MAP.put(Types.EnumDefnQuarter.Quarter_1, "Q1");
        QUARTER_MAP.put(Types.EnumDefnQuarter.Quarter_2, "Q2");
        QUARTER_MAP.put(Types.EnumDefnQuarter.Quarter_3, "Q3");
        QUARTER_MAP.put(Types.EnumDefnQuarter.Quarter_4, "Q4");
    }

    @Override
    public Object reallyResolve(final IFormValueResolverCtx formValueCompleterCtx,
                                final Types.MetaIdField fieldId,
                                final Types.EnumDefnCompType type,
                                final ExcelColumnPath columnPath,
                                final Object fieldValue) {
        // A null value or any non-quarter value gives null; a quarter missing from the map would
        // also give null.
        if (fieldValue instanceof Types.EnumDefnQuarter enumDefnQuarter) {
            return QUARTER_MAP.get(enumDefnQuarter);
        }
        return null;
    }

    @Override
    protected Object reallyResolveAsFieldValue(final Types.MetaIdField fieldId,
                                               final Class<?> outputClass,
                                               final Map<ExcelColumnPath, Object> excelColValueMap,
                                               final IFormValueResolverCtx formValueCompleterCtx,
                                               final Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        final String quarterStr = (String) getFirstColValue(excelColValueMap);
        // The lookup is exact, so "q1" or " Q1" finds nothing and is rejected below as an invalid
        // quarter.
        final Types.EnumDefnQuarter quarter = QUARTER_MAP.inverse().get(quarterStr);
        if (quarter == null) {
            throw new InvalidExcelSheetDataException("Invalid quarter %s".formatted(quarterStr));
        }

        return quarter;
    }
}
