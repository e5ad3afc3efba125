/*
 * Identifies a plugin API by its API id and its plugin meta id, and both of these may be null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioDtoPluginApi extends StudioBase {

    @Nullable
    public Types.PluginApiId pluginApiId;

    @Nullable
    public Types.MetaIdPlugin metaIdPlugin;

}
