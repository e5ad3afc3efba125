/*
 * Adds a single form id to the editable field definition.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class DefnStudioSetOfLayoutFormContentId extends DefnFieldEditable {

    public Types.MetaIdForm formId;
}
