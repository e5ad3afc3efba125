/*
 * Step subtype naming source and target pipeline variables, a mapping variable, and an optional
 * source grid with a filter variable.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationStepCopyField extends StudioEntAutomationStep {

  public @Nullable Types.MetaIdPipelineVar sourcePipelineVarId;
  public @Nullable Types.MetaIdPipelineVar targetPipelineVarId;
  public @Nullable Types.MetaIdVar mappingVarId;
  /**
   * Together with sourceGridFilterVarId, names a grid to copy from instead of only a pipeline
   * variable.
   */
  public @Nullable Types.MetaIdGrid sourceGridId;
  public @Nullable Types.MetaIdVar sourceGridFilterVarId;

}
