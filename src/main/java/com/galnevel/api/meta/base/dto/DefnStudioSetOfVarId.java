/*
 * Adds an optional single variable kind and an optional array of kinds to the editable field.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioSetOfVarId extends DefnFieldEditable {

    @Nullable
    public Types.EnumStudioVarKind varKind;
    @Nullable
    public Types.EnumStudioVarKind[] varKindSet;

}
