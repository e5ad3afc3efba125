/*
 * Holds one language key from Types, with no nullability annotation on the field.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class StudioVarValueLanguage {
    public Types.LanguageKey value;
}
