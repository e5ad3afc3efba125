package com.galnevel.api.meta.base.dto;

/**
 * Base of the automation steps.
 */
public class StudioEntAutomationStep extends StudioBase {
}
