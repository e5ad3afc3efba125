/*
 * Holds a single nullable flag that turns notifications on or off.
 */
package com.galnevel.api.core.base.dto;

import com.galnevel.api.meta.base.dto.GsonCto;

import org.jetbrains.annotations.Nullable;

public class DtoNotificationSetting extends GsonCto {
    @Nullable
    public Boolean enable;
}
