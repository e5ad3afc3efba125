package com.galnevel.api.meta.base.dto;

/**
 * 小组的设置
 */
public class DefnStudioPickGroupId extends DefnField {
}
