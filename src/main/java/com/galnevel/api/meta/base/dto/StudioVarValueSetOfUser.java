/*
 * A set of users chosen by an optional source form id and an optional user condition map.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioVarValueSetOfUser extends StudioBase {
    public @Nullable Types.MetaIdForm sourceFormId;

    public @Nullable StudioMapOfUserCondition node;
}
