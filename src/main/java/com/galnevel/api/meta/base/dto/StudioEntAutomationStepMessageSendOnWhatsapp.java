/*
 * WhatsApp message-send subtype holding an optional media field and an optional data source field.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationStepMessageSendOnWhatsapp extends StudioEntAutomationStepMessageSendBase {

  public @Nullable Types.MetaIdField mediaFieldId;
  public @Nullable Types.MetaIdField dataSourceFieldId;

}
