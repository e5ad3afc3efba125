package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * A spreadsheet of an enterprise and the form of its rows.
 */
public class StudioEntSpreadsheet extends StudioBase {
    @Nullable
    public StudioDetails details;
    /**
     * Form whose fields describe a row; may be null.
     */
    @Nullable
    public Types.MetaIdForm formId;
}
