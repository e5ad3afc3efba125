/*
 * A StudioVar whose value is a StudioBuildUserSetting, or null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioVarUserSetting extends StudioVar {
    public @Nullable StudioBuildUserSetting value;
}
