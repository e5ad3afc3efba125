/*
 * Adds an optional array of report ids to exclude to the field.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class DefnStudioPickReportId extends DefnField {

    @Nullable
    public Types.MetaIdReport[] excludeReportIdSet;

}
