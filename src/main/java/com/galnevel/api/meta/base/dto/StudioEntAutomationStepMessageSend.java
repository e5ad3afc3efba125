/*
 * Message-send subtype holding an optional comment flag, a sender given by role or by field, and
 * an array of target group ids.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationStepMessageSend extends StudioEntAutomationStepMessageSendBase {

  /**
   * Boxed Boolean, so null is a third state distinct from false.
   */
  public @Nullable Boolean sendAsComment;
  public @Nullable Types.MetaIdRole senderRoleId;
  public @Nullable Types.MetaIdField senderFieldId;
  public @Nullable Types.MetaIdGroup[] groupIdSet;

}
