/*
 * Adds no fields; it exists only as a subtype of DefnField.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioSetOfReportId extends DefnField {
}
