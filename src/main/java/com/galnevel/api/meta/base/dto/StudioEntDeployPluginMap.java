/*
 * Deployed plugins kept as an identifier array and a map to their settings, plus a nullable admin
 * identifier for singleton plugins.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioEntDeployPluginMap extends StudioBase {
    public Types.MetaIdPlugin[] keys;
    public Map<Types.MetaIdPlugin, StudioEntDeployPlugin> map;
    public @Nullable Types.AdminId singletonPluginsAdminId;
}
