/*
 * Subtypes the editable field definition without adding any fields.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioPickDeeplinkId extends DefnFieldEditable {
}
