/*
 * Picks the column-layout transformer for a component type from a static EnumMap that is filled
 * once, during class initialization. Types with no entry get a shared fallback instance, which
 * builds columns from the schema column map instead of a fixed layout. Several types share a
 * transformer class, but each put creates its own instance. Every instance is reused for all
 * calls, so the transformers keep no per-call state between uses.
 */
package com.galnevel.extn.dataexchange.excel.columnMap;

import com.galnevel.api.meta.base.Types.EnumDefnCompType;

import java.util.EnumMap;

public class XformToExcelSchemaColumnMapFactory {

    /**
     * Private so that the class is used only through its static lookup.
     */
    private XformToExcelSchemaColumnMapFactory() {
    }

    private static final EnumMap<EnumDefnCompType, XformToExcelSchemaColumnMapBase> MAP = new EnumMap<>(EnumDefnCompType.class);

    public static XformToExcelSchemaColumnMapBase getXform(EnumDefnCompType defnCompType) {
        // A null type is not a valid EnumMap key, so get returns null, containsKey is false, and
        // FALLBACK is returned instead of an exception being thrown.
        return MAP.getOrDefault(defnCompType, FALLBACK);
    }

    /**
     * Declared after MAP but assigned only at the end of the static block. Once class
     * initialization completes, getXform never sees it unset.
     */
    private static final XformToExcelSchemaColumnMapFallback FALLBACK;

    static {
        MAP.put(EnumDefnCompType.image, new XformToExcelSchemaColumnMapImage());
        MAP.put(EnumDefnCompType.video, new XformToExcelSchemaColumnMapVideo());
        MAP.put(EnumDefnCompType.audio, new XformToExcelSchemaColumnMapAudio());
        MAP.put(EnumDefnCompType.document, new XformToExcelSchemaColumnMapDocument());
        MAP.put(EnumDefnCompType.bool, new XformToExcelSchemaColumnMapBool());
        MAP.put(EnumDefnCompType.pickText, new XformToExcelSchemaColumnMapOptionIdType());
        MAP.put(EnumDefnCompType.pickTree, new XformToExcelSchemaColumnMapOptionIdType());
        MAP.put(EnumDefnCompType.pickUser, new XformToExcelSchemaColumnMapEntUserIdType());
        MAP.put(EnumDefnCompType.userId, new XformToExcelSchemaColumnMapEntUserIdType());
        MAP.put(EnumDefnCompType.refUser, new XformToExcelSchemaColumnMapEntUserIdType());
        MAP.put(EnumDefnCompType.setOfText, new XformToExcelSchemaColumnMapSetType());
        MAP.put(EnumDefnCompType.setOfUser, new XformToExcelSchemaColumnMapSetType());
        MAP.put(EnumDefnCompType.camera, new XformToExcelSchemaColumnMapCamera());
        MAP.put(EnumDefnCompType.voice, new XformToExcelSchemaColumnMapVoice());
        MAP.put(EnumDefnCompType.duration, new XformToExcelSchemaColumnMapDuration());
        MAP.put(EnumDefnCompType.signature, new XformToExcelSchemaColumnMapSignature());
        MAP.put(EnumDefnCompType.scanCode, new XformToExcelSchemaColumnMapScanCode());
        MAP.put(EnumDefnCompType.location, new XformToExcelSchemaColumnMapLocation());
        FALLBACK = new XformToExcelSchemaColumnMapFallback();
    }

}
