/*
 * Defines a code editor field on top of the paragraph field. It adds an optional title, a Long
 * minimum height, boxed flags for line numbers, mini-map, copying and the expand button, and a
 * language.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioCodeEditor extends DefnFieldParagraph
{

  @Nullable
  public String title;

  @Nullable
  public Long minHeight;

  @Nullable
  public Boolean enableLineNumbers;

  @Nullable
  public Boolean enableMiniMap;

  @Nullable
  public Boolean allowCopy;

  @Nullable
  public Boolean showExpandBtn;

  @Nullable
  public Types.EnumDefnCodeEditorLanguage language;
}
