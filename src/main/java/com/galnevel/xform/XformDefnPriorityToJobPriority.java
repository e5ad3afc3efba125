/*
 * Maps a definition priority to a job priority for the scheduler: high and medium keep their
 * level, while null and every other value fall to low.
 */
package com.galnevel.xform;

import com.galnevel.api.meta.base.Types.EnumDefnPriority;
import com.galnevel.util.plus.scheduler.EnumJobPriority;

public final class XformDefnPriorityToJobPriority {
    public static final XformDefnPriorityToJobPriority INSTANCE = new XformDefnPriorityToJobPriority();

    public EnumJobPriority xform(EnumDefnPriority dataPriority) {
        // Null gets the lowest dispatch rank instead of failing in the switch.
        if (dataPriority == null) {
            return EnumJobPriority.low;
        }
        return switch (dataPriority) {
            case high -> EnumJobPriority.high;
            case medium -> EnumJobPriority.medium;
            default -> EnumJobPriority.low;
        };
    }

    private XformDefnPriorityToJobPriority() {
    }
}
