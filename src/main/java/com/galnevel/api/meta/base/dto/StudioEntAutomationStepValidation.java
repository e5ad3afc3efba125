/*
 * Validation step data holding four nullable identifiers: a grid and a filter variable to iterate
 * on, a source pipeline variable and a condition variable.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationStepValidation extends StudioEntAutomationStep {
    public @Nullable Types.MetaIdVar iterateOnGridFilterVarId;
    public @Nullable Types.MetaIdGrid iterateOnGridId;
    public @Nullable Types.MetaIdPipelineVar sourcePipelineVarId;
    public @Nullable Types.MetaIdVar validationConditionVarId;
}
