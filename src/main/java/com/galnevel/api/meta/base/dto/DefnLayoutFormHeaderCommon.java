/*
 * Describes a shared form header. It holds the form-name pattern, size, position and opacity, the
 * colours, hyperlinks, and boxed flags for enterprise display and the separator.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutFormHeaderCommon
{
  @Nullable
  public DefnDtoText formNamePatternVar;

  @Nullable
  public Types.EnumDefnTextSize formNameTextSizeVar;

  @Nullable
  public Types.EnumDefnPlacement formNamePositionVar;

  @Nullable
  public Double formNameOpacityVar;

  @Nullable
  public DefnDtoColor foregroundColorVar;

  @Nullable
  public DefnDtoColor backgroundColorVar;

  /**
   * The Map type promises no order, so hyperlinkKeys is the only ordering this record carries.
   * Either of the two may be null on its own.
   */
  @Nullable
  public Map<Types.MetaIdHyperlink, DefnDtoHyperLink> hyperLinkMap;

  @Nullable
  public Types.MetaIdHyperlink[] hyperlinkKeys;

  @Nullable
  public Boolean showEnterprise;

  @Nullable
  public Boolean showSeparator;
}
