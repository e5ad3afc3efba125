package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * A footer of the table component.
 * Contains a table of one row only.
 */
public class StudioDtoTableFooter extends StudioBase {

    /**
     * Identifies this footer among the footers of the table.
     */
    public Types.MetaIdFooter metaId;

    /**
     * Field whose value is shown in the footer.
     */
    @Nullable
    public Types.MetaIdField displayFieldId;

    /**
     * Whether the label of displayFieldId is shown next to its value.
     */
    @Nullable
    public Boolean showLabel;

    @Nullable
    public Symbol name;

    /**
     * Horizontal placement of the footer content.
     */
    @Nullable
    public Types.EnumDefnPlacement alignment;

    /**
     * If we want a formula then we use formulas of the table,
     * to avoid duplication of inline formula, which is slow
     */
    public Types.MetaIdField[] fieldIdSet;

}
