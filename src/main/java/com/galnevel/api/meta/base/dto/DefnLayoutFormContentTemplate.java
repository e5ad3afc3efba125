/*
 * Describes a template form-content layout. Its paper size reuses the rendering-kind enum, and it
 * can carry an optional shared header, footer and watermark.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutFormContentTemplate extends DefnLayoutFormContent
{
  @Nullable
  public Types.EnumDefnRenderingKind paperSize;

  @Nullable
  public DefnLayoutFormHeaderCommon commonHeader;
  @Nullable
  public DefnLayoutFormFooterCommon commonFooter;
  @Nullable
  public DefnLayoutFormWatermarkCommon commonWatermark;
}
