/*
 * Step subtype with three separate ways to name a sender (field, pipeline variable or role) and an
 * array of target group ids.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationSpreadsheetStepForwardToGroups extends StudioEntAutomationStep {

  public @Nullable Types.MetaIdField senderFieldId;
  public @Nullable Types.MetaIdPipelineVar senderFormPipelineVarId;
  public @Nullable Types.MetaIdRole senderRoleId;
  /**
   * Being an array, it can be null or empty.
   */
  public @Nullable Types.MetaIdGroup[] groupIdSet;

}
