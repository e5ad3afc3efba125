package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

/**
 * Drive sheet schema of one grid.
 */
public class SchemaGrid {
    /**
     * Same field-map shape as the sheet, scoped to this grid's fields.
     */
    public SchemaFieldMap fieldMap;
    public Types.MetaIdGrid metaId;
}
