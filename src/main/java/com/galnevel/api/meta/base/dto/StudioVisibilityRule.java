/*
 * A visibility rule made of an id, a Symbol name and an optional description, plus an optional
 * condition map and one action map each for the true outcome and the false outcome.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVisibilityRule extends StudioBase {
    public Types.MetaIdVisibilityRule metaId;
    public Symbol name;
    public @Nullable String description;

    public StudioVisibilityActionMap actionMapIfTrue; //if condition is true
    public StudioVisibilityActionMap actionMapIfFalse;

    /**
     * This may be null, unlike the two action maps above it, which carry no nullability
     * annotation.
     */
    public @Nullable StudioMapOfVisibilityCondition visibilityCondMap;
}
