/*
 * Runs one spreadsheet sync for an entity as a prioritised scheduler job. run first calls the
 * hook's pre-execute check; if that throws IllegalStateException the error is logged and the job
 * stops without calling the post-execute hook. Otherwise it builds a fresh SpreadsheetSyncCtx from
 * the constructor's fields and the three tables, executes it, logs any Throwable instead of
 * rethrowing it, and calls the post-execute hook in a finally block. Any other exception from the
 * pre-execute hook escapes run and also skips the post-execute hook. The job's priority is derived
 * from the drive sheet's data priority.
 */
package com.galnevel.drive;

import com.galnevel.api.meta.base.Types.EntId;
import com.galnevel.api.meta.base.Types.MetaIdForm;
import com.galnevel.api.meta.base.dto.StudioEntDriveSheet;
import com.galnevel.drive.impl.SpreadsheetSyncCtx;
import com.galnevel.drive.impl.state.SyncCtx;
import com.galnevel.extn.dataexchange.IDataExchangeProvider;
import com.galnevel.util.AppLog;
import com.galnevel.util.plus.scheduler.EnumJobPriority;
import com.galnevel.util.plus.scheduler.PriorityJob;
import com.galnevel.xform.XformDefnPriorityToJobPriority;

import java.util.Map;

public final class SpreadsheetSyncJob implements PriorityJob {

    private static final AppLog LOG = new AppLog(SpreadsheetSyncJob.class);

    private static final long ROWS_FETCH_SIZE = 1000;

    private final EntId entId;
    private final Boolean enableBiDirectionalSync;
    private final StudioEntDriveSheet driveSheet;
    private final MetaIdForm formId;

    private final IDriveSheetSyncStateTable driveSheetSyncStateTable;
    private final IDriveSheetDataTable driveSheetDataTable;
    private final IImportDriveSheetDataTable importDriveSheetDataTable;

    private final Hook hook;
    private final Map<String, IDataExchangeProvider> exporterMap;

    /**
     * Computed on each call by mapping driveSheet.dataPriority through
     * XformDefnPriorityToJobPriority.
     */
    @Override
    public EnumJobPriority getPriority() {
        return XformDefnPriorityToJobPriority.INSTANCE.xform(driveSheet.dataPriority);
    }

    @Override
    public void run() {
        // Only IllegalStateException is caught here; other exceptions from the hook leave run
        // directly.
        try {
            hook.onDriveSyncPreExecute(entId, driveSheet);

        } catch (IllegalStateException cause) {
            LOG.error(cause, "PreExecution check failed for entId = %s, driveSheetId = %s"
                    .formatted(entId, driveSheet.spreadsheetId));
            // Returning here happens before the later try block, so the post-execute hook is not
            // called for a failed check.
            return;
        }

        try {
            // The context is built per run from the job's fields, so no sync state is kept on the
            // job between runs.
            final SyncCtx<?, ?> driveSyncSyncCtx = new SpreadsheetSyncCtx(
                    entId, enableBiDirectionalSync,
                    driveSheet, formId,
                    driveSheetSyncStateTable,
                    driveSheetDataTable,
                    importDriveSheetDataTable,
                    exporterMap);

            driveSyncSyncCtx.execute();

        } catch (Throwable cause) {
            // Catching Throwable means errors, not just exceptions, are logged here and never
            // reach the scheduler.
            LOG.error(cause, "Failed to execute drive sync job for entId = %s, driveSheetId = %s"
                    .formatted(entId, driveSheet.spreadsheetId));

        } finally {
            // Runs whether execute succeeded or threw, pairing each passed pre-execute call with
            // one post-execute call.
            hook.onDriveSyncPostExecute(entId, driveSheet);
        }
    }

    public SpreadsheetSyncJob(
            EntId entId, Boolean enableBiDirectionalSync,
            StudioEntDriveSheet driveSheet,
            MetaIdForm formId,
            IDriveSheetSyncStateTable driveSheetSyncStateTable,
            IDriveSheetDataTable driveSheetDataTable,
            IImportDriveSheetDataTable importDriveSheetDataTable,
            Hook hook, Map<String, IDataExchangeProvider> exporterMap) {

        this.entId = entId;
        this.enableBiDirectionalSync = enableBiDirectionalSync;
        this.driveSheet = driveSheet;
        this.formId = formId;
        this.driveSheetSyncStateTable = driveSheetSyncStateTable;
        this.driveSheetDataTable = driveSheetDataTable;
        this.importDriveSheetDataTable = importDriveSheetDataTable;
        this.hook = hook;
        this.exporterMap = exporterMap;
    }

    /**
     * Callbacks around each run: pre-execute can veto the sync by throwing IllegalStateException,
     * post-execute follows every sync attempt that passed that check.
     */
    public interface Hook {

        void onDriveSyncPreExecute(
                EntId entId,
                StudioEntDriveSheet driveSheet);

        void onDriveSyncPostExecute(
                EntId entId,
                StudioEntDriveSheet driveSheet);
    }
}
