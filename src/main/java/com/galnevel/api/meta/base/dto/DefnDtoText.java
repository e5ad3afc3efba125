package com.galnevel.api.meta.base.dto;

/**
 * A text pattern of a layout.
 */
public class DefnDtoText {
}
