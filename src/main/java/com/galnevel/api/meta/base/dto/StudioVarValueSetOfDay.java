/*
 * Holds days as an array of day constants, and nothing here prevents duplicates.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioVarValueSetOfDay {
    public Types.EnumDefnDay[] valueSet;
}
