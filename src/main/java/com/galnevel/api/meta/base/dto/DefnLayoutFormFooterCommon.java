/*
 * Describes a shared footer with foreground and background colours, a separator flag and up to
 * three lines.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutFormFooterCommon
{
  @Nullable
  public DefnDtoColor foregroundColorVar;

  @Nullable
  public DefnDtoColor backgroundColorVar;

  /**
   * The lines are fixed slots rather than a list, so supporting more lines means adding fields.
   */
  @Nullable
  public DefnLayoutFormFooterCommonLine first;
  @Nullable
  public DefnLayoutFormFooterCommonLine second;
  @Nullable
  public DefnLayoutFormFooterCommonLine third;

  @Nullable
  public Boolean showSeparator;
}
