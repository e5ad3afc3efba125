/*
 * Plain data holder for one cell format of a drive sheet, with public fields and no methods, so
 * callers read and write the values directly. Every field is marked nullable, so any style part
 * may be absent.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * Layout of a drive sheet field or composite: cell format, optionally under a condition.
 */
public class StudioDtoLayoutDriveSheet extends StudioBase {
    @Nullable
    public Types.EnumDefnContentAlignment alignment;
    @Nullable
    public DefnDtoColor bgColor;
    @Nullable
    public Types.EnumDefnShowBorderKind[] borderSet;
    @Nullable
    public Types.MetaIdComposite compositeId;
    @Nullable
    public Types.EnumDefnConditionOperator conditionOperator;
    @Nullable
    public StudioBuildArgBinder conditionValue;
    @Nullable
    public Types.MetaIdField fieldId;
    @Nullable
    public Types.EnumDefnDriveSheetFieldLayoutOn fieldLayoutOn;
    /**
     * Boxed, so a null size stays distinct from any number.
     */
    @Nullable
    public Long fontSize;
    @Nullable
    public DefnDtoColor textColor;
    @Nullable
    public Types.EnumDefnTextStyle[] textStyleSet;
}
