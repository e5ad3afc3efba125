/*
 * A function value made of an optional map of input arguments, an optional output kind and an
 * optional JavaScript code body.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarValueFunc {
    public @Nullable StudioMapOfFuncArg inputFuncArgMap;
    public @Nullable Types.EnumDefnFuncArg outputKind;

    public @Nullable StudioValueCodeJavascript javascript;
}
