/*
 * Describes a report form-content layout. It adds switchable layout ids, content padding, padding
 * and border sets, start, centre and end slot items, a display label, a rendering kind and a
 * direction.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutFormContentReport extends DefnLayoutFormContent
{
  @Nullable
  public Types.MetaIdLayoutFormContent[] allowToSwitchLayoutIdSet;

  @Nullable
  public Types.EnumDefnThemeDividerKind contentPadding;

  /**
   * The three slot items are separate nullable fields, so any of them may be absent without
   * affecting the others.
   */
  @Nullable
  public DefnDtoLayoutFormContentItem start;
  @Nullable
  public DefnDtoLayoutFormContentItem flexCenter;
  @Nullable
  public DefnDtoLayoutFormContentItem end;

  @Nullable
  public DefnDtoText displayLabelVar;

  @Nullable
  public Types.EnumDefnShowBorderKind[] showPaddingSet;
  @Nullable
  public Types.EnumDefnShowBorderKind[] showBorderSet;

  @Nullable
  public Types.EnumDefnRenderingKind renderingMode;
  @Nullable
  public Types.EnumDefnThemeDirection direction;
}
