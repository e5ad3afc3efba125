package com.galnevel.api.meta.base.dto;

/**
 * Definition of a dateRange component, read from the server's form JSON.
 */
public class DefnFieldDateRange extends DefnFieldEditable {
}
