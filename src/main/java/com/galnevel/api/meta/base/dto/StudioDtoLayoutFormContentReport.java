/*
 * Extends the form content base with report display settings: a direction, border and padding
 * kinds, a rendering mode, and three optional content items placed at start, centre and end.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * Form item that contain report.
 */
public class StudioDtoLayoutFormContentReport extends StudioDtoLayoutFormContent {

    @Nullable
    public Types.EnumDefnThemeDirection direction;

    @Nullable
    public Types.EnumDefnShowBorderKind[] showBorderSet;

    /**
     * Uses the same enum type as showBorderSet, so both arrays draw on one set of values.
     */
    @Nullable
    public Types.EnumDefnShowBorderKind[] showPaddingSet;

    @Nullable
    public Types.EnumDefnRenderingKind renderingMode;

    /**
     * Ids of form content layouts; null and an empty array are distinct states.
     */
    @Nullable
    public Types.MetaIdLayoutFormContent[] allowToSwitchLayoutIdSet;

    @Nullable
    public StudioDtoLayoutFormContentItem start;

    @Nullable
    public StudioDtoLayoutFormContentItem flexCenter;

    @Nullable
    public StudioDtoLayoutFormContentItem end;

    @Nullable
    public Types.EnumDefnThemeDividerKind contentPadding;

    /**
     * Label source given as a text variable id value, and it may be null.
     */
    @Nullable
    public StudioValueVarIdText displayLabelVarId;

}
