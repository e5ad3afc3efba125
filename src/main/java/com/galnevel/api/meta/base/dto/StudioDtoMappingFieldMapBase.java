/*
 * Field mappings keyed by mapping id, with a keys array alongside, since a plain Map promises no
 * iteration order.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioDtoMappingFieldMapBase extends StudioBase {

    public Map<Types.MetaIdMapping, StudioDtoMappingField> map;

    public Types.MetaIdMapping[] keys;

}
