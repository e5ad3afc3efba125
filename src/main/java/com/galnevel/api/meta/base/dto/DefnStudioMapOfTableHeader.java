/*
 * Holds table header DTOs keyed by header id, plus a separate array of ids.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

/**
 * 表格header的spec
 */
public class DefnStudioMapOfTableHeader {
    public Map<Types.MetaIdHeader, DefnDtoTableHeader> map;
    public Types.MetaIdHeader[] keys;
}
