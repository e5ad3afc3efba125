/*
 * Subtypes DefnFieldEditable and declares nothing more of its own.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioPickImportPluginId extends DefnFieldEditable {
}
