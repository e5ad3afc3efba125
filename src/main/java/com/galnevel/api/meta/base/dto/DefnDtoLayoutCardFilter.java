package com.galnevel.api.meta.base.dto;

/**
 * Filter of a card layout.
 */
public class DefnDtoLayoutCardFilter {
}
