/*
 * A footer label whose text pattern, size and opacity are each given as a reference to a variable,
 * not as a literal value.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioLayoutFormFooterCommonLineLabel extends StudioBase {
    @Nullable
    public StudioValueVarIdText textPatternVarId;

    @Nullable
    public Types.MetaIdVar textSizeVarId;

    @Nullable
    public Types.MetaIdVar textOpacityVarId;
}
