/*
 * Automation subtype holding an optional scheduler value and a map of scheduled events.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationScheduled extends StudioEntAutomation {

  public @Nullable StudioVarValueScheduler scheduler;
  public StudioEntAutomationScheduledEventMap eventMap;

}
