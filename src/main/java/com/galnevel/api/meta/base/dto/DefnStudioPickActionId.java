/*
 * Adds three optional arrays to the editable field: action ids to include, action kinds to filter
 * by and action ids to exclude.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioPickActionId extends DefnFieldEditable {

    @Nullable
    public Types.MetaIdAction[] includeActionIdSet;
    @Nullable
    public Types.EnumDefnKindAction[] filterActionKindSet;
    @Nullable
    public Types.MetaIdAction[] excludeActionIdSet;
}
