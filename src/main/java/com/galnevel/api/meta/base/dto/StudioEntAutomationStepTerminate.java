/*
 * Step subtype adding no fields; only its class sets it apart.
 */
package com.galnevel.api.meta.base.dto;

public class StudioEntAutomationStepTerminate extends StudioEntAutomationStep {
}
