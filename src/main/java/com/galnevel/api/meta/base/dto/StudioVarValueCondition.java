/*
 * A condition value made of an optional condition map and optional ids for a source form, a source
 * grid, a source plugin and an input form. Each of these fields may be null, independently of the
 * others.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarValueCondition extends StudioBase {
    public @Nullable StudioMapOfCondition node;

    public @Nullable Types.MetaIdForm sourceFormId;
    public @Nullable Types.MetaIdGrid sourceGridId;
    public @Nullable Types.MetaIdPlugin sourcePluginId;
    public @Nullable Types.MetaIdForm inputFormId;
}
