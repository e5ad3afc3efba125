package com.galnevel.api.meta.base.dto;

/**
 * A table footer of a layout.
 */
public class DefnDtoTableFooter {
}
