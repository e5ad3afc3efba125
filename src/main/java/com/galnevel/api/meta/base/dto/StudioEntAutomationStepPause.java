/*
 * Step subtype holding an optional source pipeline variable and an optional paragraph message
 * variable.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationStepPause extends StudioEntAutomationStep {

  public @Nullable Types.MetaIdPipelineVar sourcePipelineVarId;
  public @Nullable StudioValueVarIdParagraph messageVarId;

}
