package com.galnevel.api.meta.base.dto;

/**
 * 单选角色选择
 */
public class DefnStudioPickRoleId extends DefnFieldEditable {

}
