/*
 * Email message-send subtype holding an optional subject variable, a media field and a data source
 * field.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationStepMessageSendOnEmail extends StudioEntAutomationStepMessageSendBase {

  /**
   * Unlike the other two fields, this is a variable reference and not a field id.
   */
  public @Nullable StudioValueVarIdText subjectVarId;
  public @Nullable Types.MetaIdField mediaFieldId;
  public @Nullable Types.MetaIdField dataSourceFieldId;

}
