/*
 * Step subtype with no fields of its own, so it carries only the base step data.
 */
package com.galnevel.api.meta.base.dto;

public class StudioEntAutomationSpreadsheetStepRemoveRow extends StudioEntAutomationStep {}
