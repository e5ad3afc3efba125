package com.galnevel.api.meta.base.dto;

/**
 * A table header of a layout.
 */
public class DefnDtoTableHeader {
}
