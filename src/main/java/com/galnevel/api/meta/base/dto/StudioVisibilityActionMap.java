/*
 * Visibility actions stored by id, as a keys array kept beside the map from each id to its action.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioVisibilityActionMap extends StudioBase {
    public Types.MetaIdVisibilityAction[] keys;

    public Map<Types.MetaIdVisibilityAction, StudioVisibilityAction> map;
}
