package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * A header of the table component.
 * Contains a table of one row only.
 */
public class StudioDtoTableHeader extends StudioBase {

    /**
     * Identifies this header among the headers of the table.
     */
    public Types.MetaIdHeader metaId;

    /**
     * Text shown in the header row.
     */
    public String displayText;

    /**
     * If we want a formula then we use formulas of the table,
     * to avoid duplication of inline formula, which is slow
     */
    public Types.MetaIdField[] fieldIdSet;

    /**
     * Optional symbolic name of the header.
     */
    @Nullable
    public Symbol name;

}
