/*
 * Plugin deploy settings: the plugin identifier, nullable untyped config values keyed by component
 * identifier, and a nullable resource type.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioEntDeployPlugin extends StudioBase {
    public Types.MetaIdPlugin metaId;
    public @Nullable Map<Types.MetaIdComp, Object> pluginConfigFormValueMap;
    public @Nullable Types.EnumDefnPluginResources pluginType;
}
