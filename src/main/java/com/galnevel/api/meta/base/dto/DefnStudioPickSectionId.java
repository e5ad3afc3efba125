/*
 * Adds a form id and an optional array of section ids to exclude to the editable field.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioPickSectionId extends DefnFieldEditable {

    public Types.MetaIdForm formId;
    @Nullable
    public Types.MetaIdSection[] excludeSectionIdSet;
}
