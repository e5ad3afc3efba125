/*
 * Avatar data for a deeplink: name, media id and about text, each nullable.
 */
package com.galnevel.api.core.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DtoDeeplinkAvatar {
    @Nullable
    public String name;
    @Nullable
    public Types.MediaIdAvatar mediaIdAvatar;
    @Nullable
    public String about;
}
