/*
 * Compares two spreadsheet states to decide whether there are upserts and whether there are
 * removes to process.
 */
package com.galnevel.drive.dto;

import com.galnevel.api.ent.agent.sig.SigEntSpreadsheetState;
import lombok.Getter;
import lombok.ToString;

import java.util.Objects;

@Getter
@ToString
public final class SpreadsheetStateDelta {
    private final boolean upserts;
    private final boolean removes;

    /**
     * With no old state, everything counts as upserts and there are no removes. An equal gridVer
     * means nothing changed, even if gridRemoveVer differs. Otherwise removes is set when
     * gridRemoveVer changed: gridVer 3 to 4 with gridRemoveVer 1 both times gives upserts true,
     * removes false.
     */
    public static SpreadsheetStateDelta create(SigEntSpreadsheetState oldState, SigEntSpreadsheetState newState) {
        if (oldState == null) {
            return new SpreadsheetStateDelta(true, false);
        }

        if (Objects.equals(oldState.gridVer, newState.gridVer)) {
            return new SpreadsheetStateDelta(false, false);
        }

        final var oldGridRemoveVer = oldState.gridRemoveVer;
        final var newGridRemoveVer = newState.gridRemoveVer;
        final boolean hasRemoves = !Objects.equals(oldGridRemoveVer, newGridRemoveVer);
        return new SpreadsheetStateDelta(true, hasRemoves);
    }

    public SpreadsheetStateDelta(boolean upserts, boolean removes) {
        this.upserts = upserts;
        this.removes = removes;
    }
}
