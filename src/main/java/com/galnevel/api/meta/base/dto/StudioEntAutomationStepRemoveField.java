/*
 * Step subtype that names a form pipeline variable and the id of a field within it; both may be
 * null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationStepRemoveField extends StudioEntAutomationStep {

  public @Nullable Types.MetaIdPipelineVar formPipelineVarId;
  public @Nullable Types.MetaIdField removeFieldId;

}
