/*
 * Chooses the column resolver for a field's component type and forwards export and import calls to
 * it. Types registered in RESOLVER_MAP get a specialised resolver. Every other type falls back to
 * a plain ExcelColValueResolver, so callers need no per-type branching.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.excel.base.ExcelCellValue;
import com.galnevel.excel.base.ExcelColId;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumnMap;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

public final class ExcelColValueResolverMap {

    /**
     * Single shared instance; the private constructor keeps callers on it.
     */
    public static final ExcelColValueResolverMap INSTANCE = new ExcelColValueResolverMap();

    /**
     * Handles any component type that has no entry in RESOLVER_MAP.
     */
    private final ExcelColValueResolver defaultResolver = new ExcelColValueResolver();

    /**
     * Filled once at class load and only read afterwards. pickUser, userId and refUser each get
     * their own ExcelColValueResolverUserId, so all three convert in the same way.
     */
    private static final EnumMap<Types.EnumDefnCompType, ExcelColValueResolver> RESOLVER_MAP = new EnumMap<>(Types.EnumDefnCompType.class);

    static {
        RESOLVER_MAP.put(Types.EnumDefnCompType.bool, new ExcelColValueResolverBool());
        RESOLVER_MAP.put(Types.EnumDefnCompType.image, new ExcelColValueResolverImage());
        RESOLVER_MAP.put(Types.EnumDefnCompType.audio, new ExcelColValueResolverAudio());
        RESOLVER_MAP.put(Types.EnumDefnCompType.camera, new ExcelColValueResolverCamera());
        RESOLVER_MAP.put(Types.EnumDefnCompType.document, new ExcelColValueResolverDocument());
        RESOLVER_MAP.put(Types.EnumDefnCompType.video, new ExcelColValueResolverVideo());
        RESOLVER_MAP.put(Types.EnumDefnCompType.voice, new ExcelColValueResolverVoice());
        RESOLVER_MAP.put(Types.EnumDefnCompType.pickText, new ExcelColValueResolverPickText());
        RESOLVER_MAP.put(Types.EnumDefnCompType.pickTree, new ExcelColValueResolverPickTree());
        RESOLVER_MAP.put(Types.EnumDefnCompType.pickUser, new ExcelColValueResolverUserId());
        RESOLVER_MAP.put(Types.EnumDefnCompType.userId, new ExcelColValueResolverUserId());
        RESOLVER_MAP.put(Types.EnumDefnCompType.refUser, new ExcelColValueResolverUserId());
        RESOLVER_MAP.put(Types.EnumDefnCompType.setOfText, new ExcelColValueResolverSetOfText());
        RESOLVER_MAP.put(Types.EnumDefnCompType.setOfUser, new ExcelColValueResolverSetOfUser());
        RESOLVER_MAP.put(Types.EnumDefnCompType.quarter, new ExcelColValueResolverQuarter());
        RESOLVER_MAP.put(Types.EnumDefnCompType.duration, new ExcelColValueResolverDuration());
        RESOLVER_MAP.put(Types.EnumDefnCompType.signature, new ExcelColValueResolverSignature());
        RESOLVER_MAP.put(Types.EnumDefnCompType.scanCode, new ExcelColValueResolverScanCode());
    }

    public Object resolve(final IFormValueResolverCtx formValueCompleterCtx,
                          final Types.MetaIdField fieldId,
                          final Types.EnumDefnCompType type,
                          final ExcelColumnPath columnPath,
                          final Object fieldValue) {
        final ExcelColValueResolver resolver = RESOLVER_MAP.getOrDefault(type, defaultResolver);
        // Export path: the chosen resolver receives the same five arguments unchanged.
        return resolver.resolve(formValueCompleterCtx, fieldId, type, columnPath, fieldValue);
    }

    public Object resolveAsFieldValue(final Types.EnumDefnCompType type,
                                      final ExcelSchemaColumnMap columnMap,
                                      final Map<ExcelColId, ExcelCellValue<?>> sheetRow,
                                      final IFormValueResolverCtx formValueCompleterCtx,
                                      final Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        // The same lookup as resolve, so a type always exports and imports through the same
        // resolver class.
        final ExcelColValueResolver resolver = RESOLVER_MAP.getOrDefault(type, defaultResolver);
        // Import path: no field id or column path is passed here. The resolver gets the schema
        // column map and the raw row. The getter supplies the field's current value to resolvers
        // that compare against it, such as image and document.
        return resolver.resolveAsFieldValue(columnMap, sheetRow, formValueCompleterCtx, spreadsheetFieldGetterFn);
    }

    private ExcelColValueResolverMap() {
    }
}
