/*
 * Pipeline variables kept as an identifier array and a map from identifier to entry.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioEntPipelineVarMap extends StudioBase {
    public Types.MetaIdPipelineVar[] keys;
    public Map<Types.MetaIdPipelineVar, StudioEntPipelineVar> map;
}
