package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * If lhs operator rhs then we show
 */
public class StudioDtoVisibilityCondition extends StudioBase {

    /**
     * We use this one if we use metaId rhs
     * Field MetaId to display depending whether lhs value is a truth
     */
    public Types.MetaIdField lhs;

    /**
     * Compares lhs to rhs; some operators need no rhs.
     */
    public Types.EnumDefnVisibilityOperator operator;

    /** if the rhs is `None` then we don't need this one */
    @Nullable
    public StudioBuildArgBinder rhs;

}
