package com.galnevel.api.meta.base.dto;

/**
 * Statement of a dynamic condition.
 */
public class DefnDtoDynamicCondition {
}
