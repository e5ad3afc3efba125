/*
 * A mapping from a source to a target, where each side is named by optional plugin, grid and form
 * ids, together with optional maps that pair fields and grids across the two sides.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarValueMapping {
    public @Nullable Types.MetaIdPlugin fromPluginId;
    public @Nullable Types.MetaIdPlugin toPluginId;

    public @Nullable Types.MetaIdGrid fromGridId;
    public @Nullable Types.MetaIdForm fromFormId;

    public @Nullable Types.MetaIdGrid toGridId;
    public @Nullable Types.MetaIdForm toFormId;

    public @Nullable StudioDtoMappingFieldMap fieldMappingMap;
    public @Nullable StudioDtoMappingGridMap gridMappingMap;
}
