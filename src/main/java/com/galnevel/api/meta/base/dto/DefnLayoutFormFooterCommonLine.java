/*
 * Describes one footer line with three fixed label slots, each of which may be null independently.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutFormFooterCommonLine
{
  @Nullable
  public DefnLayoutFormFooterCommonLineLabel first;

  @Nullable
  public DefnLayoutFormFooterCommonLineLabel second;

  @Nullable
  public DefnLayoutFormFooterCommonLineLabel third;
}
