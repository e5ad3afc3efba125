/*
 * Declares a store of per-spreadsheet sync state records for an entity, with insert, full update,
 * progress-only update, removal and reads. Records are addressed by entity and spreadsheet id, and
 * can be listed per entity or across all entities.
 */
package com.galnevel.drive;

import com.galnevel.api.meta.base.Types.EntId;
import com.galnevel.api.meta.base.Types.MetaIdSpreadsheet;
import com.galnevel.drive.dto.DriveSheetImportProgressState;
import com.galnevel.drive.dto.DriveSheetSyncState;

import java.util.List;

public interface IDriveSheetSyncStateTable {

    /* Write start */

    void insert(DriveSheetSyncState syncState);

    /* Write end */

    /* Update start */

    void remove(
            EntId entId,
            MetaIdSpreadsheet spreadsheetId);

    /**
     * Takes no spreadsheet id, so it addresses every record of the entity.
     */
    void remove(
            EntId entId);

    void update(DriveSheetSyncState syncState);

    /**
     * Takes only a progress state, unlike update, which takes a whole sync state record.
     */
    void updateProgress(
            EntId entId,
            MetaIdSpreadsheet spreadsheetId,
            DriveSheetImportProgressState progressState);

    /* Update end */

    /* Read start */

    List<DriveSheetSyncState> getAll(EntId entId);

    /**
     * Takes no entity, so it spans all entities.
     */
    List<DriveSheetSyncState> getAll();

    DriveSheetSyncState get(
            EntId entId,
            MetaIdSpreadsheet spreadsheetId);

    /* Read end */
}
