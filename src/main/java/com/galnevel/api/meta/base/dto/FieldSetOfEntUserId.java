package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

/**
 * Value stored for a setOfUser field.
 */
public class FieldSetOfEntUserId {
    /**
     * Held as an array, so duplicate user ids are not rejected here.
     */
    public Types.EntUserId[] valueSet;
}
