/*
 * Describes a mapping between a from side and a to side, each with form, grid and plugin ids, on
 * top of the editable field definition. Of the six ids, only toFormId carries no nullable mark.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioMapOfMapping extends DefnFieldEditable {

    @Nullable
    public Types.MetaIdForm fromFormId;
    public Types.MetaIdForm toFormId;
    @Nullable
    public Types.MetaIdGrid fromGridId;
    @Nullable
    public Types.MetaIdGrid toGridId;
    @Nullable
    public Types.MetaIdPlugin fromPluginId;
    @Nullable
    public Types.MetaIdPlugin toPluginId;
}
