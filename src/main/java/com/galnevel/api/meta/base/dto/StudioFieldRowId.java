/*
 * Subtype of StudioFieldEditable that adds no fields and inherits all its state.
 */
package com.galnevel.api.meta.base.dto;

public class StudioFieldRowId extends StudioFieldEditable {
}
