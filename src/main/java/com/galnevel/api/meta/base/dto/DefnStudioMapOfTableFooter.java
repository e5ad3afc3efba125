/*
 * Holds table footer DTOs keyed by footer id, plus a separate id array.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class DefnStudioMapOfTableFooter {
    public Map<Types.MetaIdFooter, DefnDtoTableFooter> map;
    public Types.MetaIdFooter[] keys;
}
