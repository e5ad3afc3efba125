package com.galnevel.api.meta.base.dto;

/**
 * Common base of the studio DTOs.
 */
public class StudioBase {
}
