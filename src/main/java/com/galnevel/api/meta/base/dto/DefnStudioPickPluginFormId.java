/*
 * Adds optional plugin API and plugin ids to the inherited form picker settings, including its
 * option map and exclusions.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioPickPluginFormId extends DefnStudioPickFormId {

    @Nullable
    public Types.PluginApiId pluginApiId;
    @Nullable
    public Types.MetaIdPlugin pluginId;
}
