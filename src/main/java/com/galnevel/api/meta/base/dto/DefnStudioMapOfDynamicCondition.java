/*
 * Adds one nullable form id, and nothing else, to the inherited field definition.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 实体条件设置
 */
public class DefnStudioMapOfDynamicCondition extends DefnField {

    @Nullable
    public Types.MetaIdForm formId;
}
