/*
 * Maps Types.MetaIdVar ids to StudioVar entries, with a keys array of that type; each entry may be
 * an instance of any StudioVar subclass.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioVarMap extends StudioBase {

  public Types.MetaIdVar[] keys;

  public Map<Types.MetaIdVar, StudioVar> map;

}
