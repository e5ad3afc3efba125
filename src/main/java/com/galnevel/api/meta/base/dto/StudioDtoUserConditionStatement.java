/*
 * Describes which users a condition covers: a kind, plus arrays of field ids, role ids, user
 * contexts and derived role ids, all of which may be null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioDtoUserConditionStatement extends StudioBase {

    @Nullable
    public Types.EnumDefnKindSetOfUser kind;

    @Nullable
    public Types.MetaIdField[] fieldIdSet;

    /** To define if user is in specific role */
    @Nullable
    public Types.MetaIdRole[] roleIdSet;

    @Nullable
    public Types.EnumDefnUserContext[] userContextSet;

    /**
     * Kept apart from roleIdSet, which holds the plain role membership check.
     */
    @Nullable
    public Types.MetaIdRole[] derivedRoleIdSet;

}
