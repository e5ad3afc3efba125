/*
 * Describes text validation with an enum pattern value and a custom value string, both of which
 * may be null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioDtoTextValidationPattern extends StudioBase {

    /**
     * @TJS-type VarIdString
     */
    @Nullable
    public String customValue;

    @Nullable
    public Types.EnumDefnTextValidationPattern value;

}
