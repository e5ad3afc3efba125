package com.galnevel.api.ent.base.dto;

/**
 * Base of the filter values applied to spreadsheet rows.
 */
public class SpreadsheetFilterValue {
}
