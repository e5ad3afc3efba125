package com.galnevel.api.meta.base.dto;

/**
 * A group of an enterprise.
 */
public class StudioEntGroup extends StudioBase {
}
