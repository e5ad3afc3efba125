/*
 * Holds a single array of Types.MetaIdModule ids in moduleIdSet.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioModuleSelection extends StudioBase {

  public Types.MetaIdModule[] moduleIdSet;

}
