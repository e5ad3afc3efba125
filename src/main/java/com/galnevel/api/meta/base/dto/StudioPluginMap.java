/*
 * Maps Types.PluginId ids to StudioPlugin entries, with a keys array of that type.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioPluginMap extends StudioBase {

  public Types.PluginId[] keys;

  public Map<Types.PluginId, StudioPlugin> map;

}
