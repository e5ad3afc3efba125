/*
 * Actions keyed by action id, with a separate keys array alongside the map.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioEntActionMap extends StudioBase {

    public Map<Types.MetaIdAction, StudioEntAction> map;

    public Types.MetaIdAction[] keys;

}
