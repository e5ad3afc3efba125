/*
 * Maps each role id to a set of meta ids, alongside a key array of role ids.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioMapOfForwardRolePermission extends StudioBase {
    public Types.MetaIdRole[] keys;

    public Map<Types.MetaIdRole, StudioSetOfMetaId> map;
}
