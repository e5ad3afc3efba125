/*
 * Subtypes the editable field definition and adds no fields.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioPickPluginBundleId extends DefnFieldEditable {
}
