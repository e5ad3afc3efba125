/*
 * Plain data holder for an automation step that removes spreadsheet rows. It extends the shared
 * step type with five nullable identifier references and has no behaviour.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationStepRemoveFromSpreadsheet extends StudioEntAutomationStep {
    public @Nullable Types.MetaIdPipelineVar inputFormPipelineVarId;
    public @Nullable Types.MetaIdVar iterateOnGridFilterVarId;
    public @Nullable Types.MetaIdGrid iterateOnGridId;
    public @Nullable Types.MetaIdField rowIdFieldId;
    public @Nullable Types.MetaIdSpreadsheet targetSpreadsheetId;
}
