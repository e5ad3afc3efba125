/*
 * Adds one form id to the field definition for partition rules.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

/**
 * 分区规则设置
 */
public class DefnStudioMapOfPartition extends DefnField {

    public Types.MetaIdForm formId;
}
