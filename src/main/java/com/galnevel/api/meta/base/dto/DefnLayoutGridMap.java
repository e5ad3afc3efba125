/*
 * Holds grid layouts keyed by id. The keys array supplies the ordering that a Map lacks, alongside
 * an optional aside default and border set.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutGridMap
{
  public Types.MetaIdLayoutGrid[] keys;
  public Map<Types.MetaIdLayoutGrid, DefnLayoutGrid> map;

  @Nullable
  public Types.MetaIdLayoutGrid asideDefaultLayoutId;

  @Nullable
  public Types.EnumDefnShowBorderKind[] showBorderSet;
}
