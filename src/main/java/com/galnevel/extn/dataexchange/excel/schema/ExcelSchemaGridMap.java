package com.galnevel.extn.dataexchange.excel.schema;

import com.galnevel.api.meta.base.Types.MetaIdGrid;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Map;

/**
 * Grids of the form, each written to its own sheet, keyed by grid id.
 */
@Getter
@AllArgsConstructor
public class ExcelSchemaGridMap
{
    /**
     * Sheet order follows whatever Map the caller passes in.
     */
    private final Map<MetaIdGrid, ExcelSchemaGrid> map;
}
