/*
 * Adds a single form id to the inherited field definition.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class DefnStudioMapOfFormula extends DefnField {
    public Types.MetaIdForm formId;
}
