/*
 * Extends the field definition with a form id, which has no nullable mark, and an optional array
 * of composite ids.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 实体规则设置
 */
public class DefnStudioMapOfDynamicRule extends DefnField {

    public Types.MetaIdForm formId;
    @Nullable
    public Types.MetaIdComposite[] compositeIdSet;
}
