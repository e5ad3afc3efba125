/*
 * Holds the removed, inserted and updated rows, each keyed by RowId, and reports whether each
 * group is non-empty.
 */
package com.galnevel.extn.dataexchange;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;

import java.util.Map;

public class DriveSheetDelta {

    public boolean hasUpdates() {
        return !updates.isEmpty();
    }

    public boolean hasInserts() {
        return !inserts.isEmpty();
    }

    public boolean hasRemoves() {
        return !removes.isEmpty();
    }

    private final Map<Types.RowId, FormValueRaw> removes;
    private final Map<Types.RowId, FormValueRaw> inserts;
    private final Map<Types.RowId, FormValueRaw> updates;

    public DriveSheetDelta(final Map<Types.RowId, FormValueRaw> removes,
                           final Map<Types.RowId, FormValueRaw> inserts,
                           final Map<Types.RowId, FormValueRaw> updates) {

        // The given maps are stored as they are, without copying; a null map makes its matching
        // has method throw NullPointerException.
        this.removes = removes;
        this.inserts = inserts;
        this.updates = updates;
    }

    public Map<Types.RowId, FormValueRaw> getRemoves() {
        return removes;
    }

    public Map<Types.RowId, FormValueRaw> getInserts() {
        return inserts;
    }

    public Map<Types.RowId, FormValueRaw> getUpdates() {
        return updates;
    }
}
