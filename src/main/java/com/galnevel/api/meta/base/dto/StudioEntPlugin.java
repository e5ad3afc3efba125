package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * A plugin deployed in an enterprise: its forms, APIs and resources.
 */
public class StudioEntPlugin extends StudioBase {
    public Types.MetaIdPlugin metaId;
    /**
     * The id and map fields are not marked nullable; only pluginName and pluginResourceMap are.
     */
    public Map<Types.PluginApiId, StudioEntPluginApi> pluginApiIdMap;
    public Map<Types.MetaIdForm, DefnForm> pluginFormMap;
    public Types.PluginId pluginId;
    @Nullable
    public String pluginName;
    @Nullable
    public StudioEntPluginResourceMap pluginResourceMap;
}
