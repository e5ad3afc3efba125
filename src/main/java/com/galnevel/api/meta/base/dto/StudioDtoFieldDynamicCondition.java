package com.galnevel.api.meta.base.dto;

/**
 * Statement of a field dynamic condition.
 */
public class StudioDtoFieldDynamicCondition extends StudioBase {
}
