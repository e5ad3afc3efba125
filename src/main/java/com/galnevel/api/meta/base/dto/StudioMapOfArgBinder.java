/*
 * Arg binders keyed by plain String, held as a key array and a map.
 */
package com.galnevel.api.meta.base.dto;

import java.util.Map;

public class StudioMapOfArgBinder extends StudioBase {
    public String[] keys;

    public Map<String, StudioBuildArgBinder> map;
}
