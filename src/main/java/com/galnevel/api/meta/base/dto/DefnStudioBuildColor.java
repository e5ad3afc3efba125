/*
 * Field definition for a colour, with an optional direction and a boxed flag for allowing shades.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioBuildColor extends DefnField
{
  @Nullable
  public Types.EnumDefnThemeDirection direction;
  @Nullable
  public Boolean allowShades;
}
