package com.galnevel.api.meta.base.dto;

/**
 * A swimlane of a layout.
 */
public class DefnDtoSwimlane {
}
