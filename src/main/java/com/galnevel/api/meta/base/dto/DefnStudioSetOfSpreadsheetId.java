/*
 * Adds nothing to DefnField beyond being its own subtype.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioSetOfSpreadsheetId extends DefnField {
}
