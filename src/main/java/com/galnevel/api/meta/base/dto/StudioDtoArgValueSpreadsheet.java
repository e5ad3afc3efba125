package com.galnevel.api.meta.base.dto;

/**
 * Arg value of kind spreadsheet.
 */
public class StudioDtoArgValueSpreadsheet extends StudioDtoArgValue {
}
