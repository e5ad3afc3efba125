package com.galnevel.api.meta.base.dto;

/**
 * A dynamic rule of a field.
 */
public class DefnDtoDynamicRule {
}
