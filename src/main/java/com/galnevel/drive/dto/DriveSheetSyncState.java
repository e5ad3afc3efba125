/*
 * Ties one entity id and spreadsheet id to two pieces of sync state: the spreadsheet state
 * recorded at the last sync and a DriveSheetImportProgressState for a run still in progress. The
 * two ids are final and required, while both states may be null and are replaced through setters.
 * Lombok generates a getter for every field and a toString that prints all four.
 */
package com.galnevel.drive.dto;

import com.galnevel.api.ent.agent.sig.SigEntSpreadsheetState;
import com.galnevel.api.meta.base.Types;
import lombok.Getter;
import lombok.ToString;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Getter
@ToString
public class DriveSheetSyncState {
    @NotNull
    private final Types.EntId entId;

    @NotNull
    private final Types.MetaIdSpreadsheet spreadsheetId;

    @Nullable
    private SigEntSpreadsheetState lastSyncSpreadsheetState;

    /**
     * Holds the in-progress run object itself, so changes made through that object are seen here
     * without calling the setter again.
     */
    @Nullable
    private DriveSheetImportProgressState inProgressSyncSpreadsheetState;

    public void setLastSyncSpreadsheetState(@Nullable SigEntSpreadsheetState lastSyncSpreadsheetState) {
        this.lastSyncSpreadsheetState = lastSyncSpreadsheetState;
    }

    public void setInProgressSyncSpreadsheetState(@Nullable DriveSheetImportProgressState inProgressSyncSpreadsheetState) {
        this.inProgressSyncSpreadsheetState = inProgressSyncSpreadsheetState;
    }

    public DriveSheetSyncState(@NotNull Types.EntId entId,
                               @NotNull Types.MetaIdSpreadsheet spreadsheetId,
                               @Nullable SigEntSpreadsheetState lastSyncSpreadsheetState,
                               @Nullable DriveSheetImportProgressState inProgressSyncSpreadsheetState) {
        this.entId = entId;
        this.spreadsheetId = spreadsheetId;
        this.lastSyncSpreadsheetState = lastSyncSpreadsheetState;
        this.inProgressSyncSpreadsheetState = inProgressSyncSpreadsheetState;
    }
}
