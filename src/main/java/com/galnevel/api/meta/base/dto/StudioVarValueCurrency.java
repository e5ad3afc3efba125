package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

/**
 * Holds one currency key from Types, with no nullability annotation on the field.
 */
public class StudioVarValueCurrency extends StudioBase {
    public Types.CurrencyKey value;
}
