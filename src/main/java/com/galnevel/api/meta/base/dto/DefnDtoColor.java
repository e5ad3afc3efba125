package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * A theme colour and its shade.
 */
public class DefnDtoColor {
    /**
     * Shade and colour are each nullable on their own, so either may come without the other.
     */
    @Nullable
    public Types.EnumDefnThemeColorShade shade;
    @Nullable
    public Types.EnumDefnThemeColor value;
}
