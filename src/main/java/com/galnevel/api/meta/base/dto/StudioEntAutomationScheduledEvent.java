/*
 * Event subtype whose fire field selects a scheduled event kind.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioEntAutomationScheduledEvent extends StudioEntAutomationEvent {

  public Types.EnumDefnKindScheduledEvent fire;

}
