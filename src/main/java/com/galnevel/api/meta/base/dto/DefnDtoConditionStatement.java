package com.galnevel.api.meta.base.dto;

/**
 * Statement of a condition.
 */
public class DefnDtoConditionStatement {
}
