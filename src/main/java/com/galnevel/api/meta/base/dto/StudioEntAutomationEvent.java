package com.galnevel.api.meta.base.dto;

/**
 * Base of the automation events.
 */
public class StudioEntAutomationEvent extends StudioBase {
}
