/*
 * Describes an editor form-content layout. It adds an optional rendering mode, composite ids,
 * composite ids with hidden labels, nested content-layout ids, a label and a boxed stepper flag,
 * which stays null when absent.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnLayoutFormContentEditor extends DefnLayoutFormContent
{
  @Nullable
  public Types.EnumDefnEditorLayoutRenderingMode editorLayoutRenderingMode;
  @Nullable
  public Types.MetaIdComposite[] compositeIdSet;
  @Nullable
  public Types.MetaIdComposite[] hideLabelCompositeIdSet;
  @Nullable
  public Types.MetaIdLayoutFormContent[] editorContentLayoutIdSet;

  @Nullable
  public String label;

  @Nullable
  public Boolean showStepper;
}
