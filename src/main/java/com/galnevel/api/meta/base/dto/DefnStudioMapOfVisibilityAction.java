/*
 * Adds one nullable form id, and nothing more, to the inherited field definition.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioMapOfVisibilityAction extends DefnField {

    @Nullable
    public Types.MetaIdForm formId;
}
