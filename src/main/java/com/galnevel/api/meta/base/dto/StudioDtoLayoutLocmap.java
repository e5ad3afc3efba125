package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * Grid mapping similar to openstreetmap for displaying geolocation
 */
public class StudioDtoLayoutLocmap extends StudioDtoLayoutGrid {

    /**
     * Field
     * Field Location of Number field with Geolocation Format
     * You can select from: <code>StudioEntGrid.FieldSet[?].Kind</code> = <code>FieldKind.NumberField</code>
     */
    @Nullable
    public Types.MetaIdField locationFieldId;

    /**
     * Field
     * Field to categorize Pin by shape
     * Selected from StudioEntGrid.FieldSet[?].Kind = FieldKind.EnumField
     */
    @Nullable
    public Types.MetaIdField shapeFieldId;

    /** Field to set color of Pin, selected from StudioEntGrid.FieldSet[?].Kind = FieldKind.EnumField */
    @Nullable
    public Types.MetaIdField colorFieldId;

    /** Field to set color of Pin Stroke, selected from StudioEntGrid.FieldSet[?].Kind = FieldKind.EnumField */
    @Nullable
    public Types.MetaIdField strokeFieldId;

    /** Field to group by, selected from StudioEntGrid.FieldSet[?].Kind = FieldKind.EnumField */
    @Nullable
    public Types.MetaIdField groupByFieldId;

}
