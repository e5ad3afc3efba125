/*
 * A schedule value made of an optional repeat setting, an optional time zone key and an optional
 * start given as a java.util.Date.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class StudioVarValueScheduler {
    public @Nullable StudioBuildRepeatSetting repeatSetting;
    public @Nullable Types.TimeZoneKey timeZone;
    public @Nullable Date startDateTime;
}
