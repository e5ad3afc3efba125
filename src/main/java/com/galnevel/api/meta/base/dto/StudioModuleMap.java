/*
 * Maps Types.MetaIdModule ids to StudioModule entries, with a keys array of that type.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioModuleMap extends StudioBase {

  public Types.MetaIdModule[] keys;

  public Map<Types.MetaIdModule, StudioModule> map;

}
