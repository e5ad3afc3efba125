/*
 * Maps Types.PluginApiId ids to StudioPluginApi entries, with a keys array of that type.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioPluginApiMap extends StudioBase {

  public Types.PluginApiId[] keys;

  public Map<Types.PluginApiId, StudioPluginApi> map;

}
