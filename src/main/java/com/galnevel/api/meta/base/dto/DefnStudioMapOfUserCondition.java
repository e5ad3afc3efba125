/*
 * Adds a single nullable form id, and nothing else, to the inherited field definition.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 用户拥有哪些实体的条件设置
 */
public class DefnStudioMapOfUserCondition extends DefnField {

    @Nullable
    public Types.MetaIdForm formId;
}
