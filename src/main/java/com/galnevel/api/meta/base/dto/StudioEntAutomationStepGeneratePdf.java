/*
 * Step subtype that configures PDF output: input form and mapping, content and template layouts,
 * the output form, and the form and field that receive the PDF.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationStepGeneratePdf extends StudioEntAutomationStep {

  public @Nullable Types.MetaIdPipelineVar inputFormPipelineVarId;
  public @Nullable Types.MetaIdVar inputFormMappingVarId;
  /**
   * Both layout fields share the MetaIdLayoutFormContent type and differ only in role, so swapping
   * them still compiles.
   */
  public @Nullable Types.MetaIdLayoutFormContent contentLayoutId;
  public @Nullable Types.MetaIdLayoutFormContent templateLayoutId;
  public @Nullable Types.MetaIdPipelineVar outputFormPipelineVarId;
  public @Nullable Types.MetaIdForm pdfFormId;
  public @Nullable Types.MetaIdField pdfFieldId;
  public @Nullable Types.MetaIdVar pdfFormMappingVarId;
  /**
   * With iterateOnGridFilterVarId, names a grid and an optional filter over its rows.
   */
  public @Nullable Types.MetaIdGrid iterateOnGridId;
  public @Nullable Types.MetaIdVar iterateOnGridFilterVarId;

}
