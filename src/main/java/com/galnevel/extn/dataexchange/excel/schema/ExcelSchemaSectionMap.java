package com.galnevel.extn.dataexchange.excel.schema;

import com.galnevel.api.meta.base.Types.MetaIdSection;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Map;

/**
 * Sections of the main sheet in column order, keyed by section id.
 */
@Getter
@AllArgsConstructor
public class ExcelSchemaSectionMap
{
    /**
     * Column order holds only if the caller passes an ordered map such as LinkedHashMap.
     */
    private final Map<MetaIdSection, ExcelSchemaComposite> map;
}
