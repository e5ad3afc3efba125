/*
 * Holds layout grids in a map keyed by Types.MetaIdLayoutGrid, a keys array of the same id type,
 * an optional default layout id and an optional array of border kinds.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioMapOfLayoutGrid extends StudioBase {

  @Nullable
  public Types.MetaIdLayoutGrid asideDefaultLayoutId;

  public Types.MetaIdLayoutGrid[] keys;

  public Map<Types.MetaIdLayoutGrid, StudioDtoLayoutGrid> map;

  @Nullable
  public Types.EnumDefnShowBorderKind[] showBorderSet;

}
