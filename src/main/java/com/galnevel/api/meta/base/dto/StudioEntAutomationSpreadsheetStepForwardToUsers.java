/*
 * Step subtype with three ways to name a sender, plus optional user sources: role ids, a form
 * pipeline variable and a variable holding a set of users.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationSpreadsheetStepForwardToUsers extends StudioEntAutomationStep {

  public @Nullable Types.MetaIdField senderFieldId;
  public @Nullable Types.MetaIdPipelineVar senderFormPipelineVarId;
  public @Nullable Types.MetaIdRole senderRoleId;
  /**
   * Being an array, it can be null or empty, and each field here is optional.
   */
  public @Nullable Types.MetaIdRole[] dataSourceRoleIdSet;
  public @Nullable Types.MetaIdPipelineVar formDataSourcePipelineVarId;
  public @Nullable Types.MetaIdVar setOfUserVarId;

}
