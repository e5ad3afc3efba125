package com.galnevel.api.meta.base.dto;

/**
 * Base of the message-sending automation steps.
 */
public class StudioEntAutomationStepMessageSendBase extends StudioEntAutomationStep {
}
