/*
 * Spreadsheet update step data with six nullable identifier references. Next to the remove step it
 * adds one variable identifier for a source-to-target mapping.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationStepUpdateSpreadsheet extends StudioEntAutomationStep {
    public @Nullable Types.MetaIdPipelineVar inputFormPipelineVarId;
    public @Nullable Types.MetaIdVar iterateOnGridFilterVarId;
    public @Nullable Types.MetaIdGrid iterateOnGridId;
    public @Nullable Types.MetaIdField rowIdFieldId;
    public @Nullable Types.MetaIdVar sourceToTargetMappingVarId;
    public @Nullable Types.MetaIdSpreadsheet targetSpreadsheetId;
}
