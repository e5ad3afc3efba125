/*
 * Plugins kept as an identifier array and a map from identifier to plugin.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioEntPluginMap extends StudioBase {
    public Types.MetaIdPlugin[] keys;
    public Map<Types.MetaIdPlugin, StudioEntPlugin> map;
}
