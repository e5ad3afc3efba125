package com.galnevel.api.meta.base.dto;

/**
 * Base of the studio settings of editable fields.
 */
public class StudioFieldEditable extends StudioBase {
}
