/*
 * Declares no members and simply subtypes DefnField.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioSetOfRowAuditTrail extends DefnField {
}
