/*
 * Chooses a field value completer by component definition type from a fixed enum map filled once
 * in a static block. Pick text and pick tree use the option id completer, the three user types use
 * the user id completer and the six media types use the media completer. Any type without an
 * entry, including null, gets the no-op fallback.
 */
package com.galnevel.drive.base.fieldValue;

import com.galnevel.api.meta.base.Types.EnumDefnCompType;

import java.util.EnumMap;

public class FieldValueCompleterFactory {

    private static final EnumMap<EnumDefnCompType, FieldValueCompleter> MAP;

    static {
        MAP = new EnumMap<>(EnumDefnCompType.class);
        MAP.put(EnumDefnCompType.pickText, FieldValueOptionIdCompleter.INSTANCE);
        MAP.put(EnumDefnCompType.pickTree, FieldValueOptionIdCompleter.INSTANCE);
        MAP.put(EnumDefnCompType.userId, FieldValueEntUserIdCompleter.INSTANCE);
        MAP.put(EnumDefnCompType.refUser, FieldValueEntUserIdCompleter.INSTANCE);
        MAP.put(EnumDefnCompType.pickUser, FieldValueEntUserIdCompleter.INSTANCE);
        MAP.put(EnumDefnCompType.image, FieldValueMediaTypeCompleter.INSTANCE);
        MAP.put(EnumDefnCompType.audio, FieldValueMediaTypeCompleter.INSTANCE);
        MAP.put(EnumDefnCompType.video, FieldValueMediaTypeCompleter.INSTANCE);
        MAP.put(EnumDefnCompType.document, FieldValueMediaTypeCompleter.INSTANCE);
        MAP.put(EnumDefnCompType.camera, FieldValueMediaTypeCompleter.INSTANCE);
        MAP.put(EnumDefnCompType.voice, FieldValueMediaTypeCompleter.INSTANCE);
    }

    /**
     * getOrDefault on an EnumMap returns the fallback for a null type instead of throwing.
     */
    public static FieldValueCompleter getCompleter(EnumDefnCompType defnCompType) {
        return MAP.getOrDefault(defnCompType, FieldValueCompleterFallback.INSTANCE);
    }

    private FieldValueCompleterFactory() {
    }
}
