/*
 * Action permissions as an array of action ids beside a map from action id to permission.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioMapOfActionPermission extends StudioBase {
    public Types.MetaIdAction[] keys;

    public Map<Types.MetaIdAction, StudioDtoActionPermission> map;
}
