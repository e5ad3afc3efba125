/*
 * Form definitions held as an array of form ids beside a map keyed by form id.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioFormMap extends StudioBase {
    public Types.MetaIdForm[] keys;

    public Map<Types.MetaIdForm, StudioForm> map;
}
