/*
 * Describes a location-map grid layout. It adds optional field ids for location, colour, stroke,
 * shape and grouping, each nullable on its own.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutGridLocmap extends DefnLayoutGrid
{
  @Nullable
  public Types.MetaIdField locationFieldId;

  @Nullable
  public Types.MetaIdField colorFieldId;

  @Nullable
  public Types.MetaIdField strokeFieldId;

  @Nullable
  public Types.MetaIdField shapeFieldId;

  @Nullable
  public Types.MetaIdField groupByFieldId;
}
