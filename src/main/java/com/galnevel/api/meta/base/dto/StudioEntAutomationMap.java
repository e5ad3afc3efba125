/*
 * Pairs an array of automation ids with a map from each id to its automation.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioEntAutomationMap extends StudioBase {
    /**
     * Nothing in this class keeps the keys and the map in step.
     */
    public Types.MetaIdAutomation[] keys;
    public Map<Types.MetaIdAutomation, StudioEntAutomation> map;

    public StudioEntAutomationMap() {
    }

}
