/*
 * Declares no fields of its own; it only subtypes DefnField.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioMapOfPipelineVariable extends DefnField {
}
