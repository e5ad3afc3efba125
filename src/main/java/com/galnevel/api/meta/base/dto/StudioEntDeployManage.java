/*
 * Deploy-time lock settings: a boxed lock flag, which may be null rather than false, with nullable
 * behaviour and reason enums.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntDeployManage extends StudioBase {
    public @Nullable Boolean lockEnt;
    public @Nullable Types.EnumDefnEntLockBehavior lockEntBehavior;
    public @Nullable Types.EnumDefnEntLockReason lockEntReason;
}
