/*
 * Deploy variable entry pairing a kind and an identifier with an untyped, nullable value.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntDeployVar extends StudioBase {
    public Types.EnumStudioVarKind kind;
    public Types.MetaIdVar metaId;
    public @Nullable Object varValue;
}
