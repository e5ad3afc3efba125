package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

import java.util.Date;

/**
 * A literal value of one of several types, or a field id; ConditionStatementEvaluator reads the
 * one that matches the compared cell.
 */
public class StudioDtoArgValueDerived extends StudioDtoArgValue {
    /**
     * One slot per type; ConditionStatementEvaluator reads only the slot matching the compared
     * cell, so the rest are ignored.
     */
    @Nullable
    public String valueText;

    @Nullable
    public Boolean valueBoolean;

    @Nullable
    public Date valueDate;

    @Nullable
    public Long valueLong;

    @Nullable
    public Double valueDouble;

    @Nullable
    public Types.MetaIdField derivedFieldId;
}
