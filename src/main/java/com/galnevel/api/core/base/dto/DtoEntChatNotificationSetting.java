/*
 * Maps each chat id to its notification setting; the map itself may be null.
 */
package com.galnevel.api.core.base.dto;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.GsonCto;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class DtoEntChatNotificationSetting extends GsonCto {
    @Nullable
    public Map<Types.ChatId, DtoNotificationSetting> map;
}
