package com.galnevel.api.meta.base.dto;

/**
 * Definition of a dateTimeRange component, read from the server's form JSON.
 */
public class DefnFieldDateTimeRange extends DefnFieldEditable {
}
