/*
 * Data holder that adds four optional settings to StudioEntAction, so every one of them must be
 * null-checked before use.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntActionRowInsert extends StudioEntAction {

  public @Nullable StudioDtoChatBubbleHeader chatBubbleHeader;
  public @Nullable Types.MetaIdSpreadsheet spreadsheetId;
  public @Nullable Types.MetaIdLayoutFormContent formEditorLayoutId;
  /**
   * Boxed Boolean, so null is a third state distinct from false.
   */
  public @Nullable Boolean sendMessageToInbox;

}
