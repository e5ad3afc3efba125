/*
 * Pairs string-keyed option DTOs with a separate array of keys.
 */
package com.galnevel.api.meta.base.dto;

import java.util.Map;

public class DefnStudioMapOfDtoOption {
    public Map<String, DefnDtoOption> map;
    public String[] keys;
}
