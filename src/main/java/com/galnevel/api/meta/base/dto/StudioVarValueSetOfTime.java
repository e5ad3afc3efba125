/*
 * Holds times as an array of AnyTime values from Types.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioVarValueSetOfTime {
    public Types.AnyTime[] valueSet;
}
