/*
 * Describes a card-style grid layout. It inherits identity, switching and field hooks from the
 * grid layout, and adds an optional rendering mode, filter, grouping field and a card item.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutCard
  extends DefnLayoutGrid
{
  @Nullable
  public Types.EnumDefnGridRenderingMode renderingMode;
  @Nullable
  public DefnDtoLayoutCardFilter filter;
  public DefnDtoLayoutCardItem item;

  @Nullable
  public Types.MetaIdField groupByFieldId;
}
