package com.galnevel.api.meta.base.dto;

/**
 * Base of the studio settings of text fields.
 */
public class StudioFieldEditableText extends StudioFieldEditable {
}
