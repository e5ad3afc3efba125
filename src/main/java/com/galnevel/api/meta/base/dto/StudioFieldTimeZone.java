/*
 * Editable field whose default time zone may be a TimeZoneKey, a field id or a variable id.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioFieldTimeZone extends StudioFieldEditable {
    @Nullable
    public Types.TimeZoneKey defaultValue;

    @Nullable
    public Types.MetaIdField defaultFieldId;

    @Nullable
    public Types.MetaIdVar defaultVarId;
}
