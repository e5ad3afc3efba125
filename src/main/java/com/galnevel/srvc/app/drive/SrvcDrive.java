/*
 * Builds spreadsheet export providers for each enterprise and runs sync jobs for that enterprise's
 * drive sheets. When an enterprise definition arrives, notify rebuilds the enterprise's providers
 * and then compares its old and new drive sheet maps: dropped sheets are removed, and new or
 * changed sheets get a sync job. Each job is a SpreadsheetSyncJob on one shared scheduler, and it
 * calls this class back before and after it runs. The post-run hook schedules the same sheet again
 * after the sheet's configured update duration. Removal clears a sheet's sync state, exported
 * files, import data and sheet data, for one sheet or for every sheet an enterprise has in the
 * sync state table.
 */
package com.galnevel.srvc.app.drive;

import com.galnevel.api.ent.agent.sig.SigAgentEnt;
import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FieldDtoDuration;
import com.galnevel.api.meta.base.dto.StudioEntDriveSheet;
import com.galnevel.api.meta.base.dto.StudioEntSpreadsheet;
import com.galnevel.db.IExportFileMetaTable;
import com.galnevel.drive.IDriveSheetDataTable;
import com.galnevel.drive.IDriveSheetSyncStateTable;
import com.galnevel.drive.IImportDriveSheetDataTable;
import com.galnevel.drive.SpreadsheetSyncJob;
import com.galnevel.drive.base.FormValueCompleterCtx;
import com.galnevel.drive.dto.DriveSheetSyncState;
import com.galnevel.drive.impl.DataProviderImpl;
import com.galnevel.drive.impl.FileMetaProviderImpl;
import com.galnevel.extn.dataexchange.DataExchangeProviderFactory;
import com.galnevel.extn.dataexchange.EnumDataExchangeProviderType;
import com.galnevel.extn.dataexchange.IDataExchangeProvider;
import com.galnevel.extn.dataexchange.IDataExchangeSchema;
import com.galnevel.extn.dataexchange.IFileMetaProvider;
import com.galnevel.extn.dataexchange.SpreadsheetDataExchangeState;
import com.galnevel.extn.dataexchange.impl.ExporterFileHandle;
import com.galnevel.extn.dataexchange.impl.FileExporterUtil;
import com.galnevel.srvc.ISrvc;
import com.galnevel.srvc.Srvc;
import com.galnevel.srvc.app.agentEnt.EntWrapper;
import com.galnevel.util.AppLog;
import com.galnevel.util.delta.Delta;
import com.galnevel.util.delta.DeltaMap;
import com.galnevel.util.plus.IOPlus;
import com.galnevel.util.plus.ThreadPlus;
import com.galnevel.util.plus.scheduler.PriorityJobScheduler;
import com.galnevel.xform.FormAccessPermissionManager;
import com.galnevel.xform.XfomFieldDtoLocationToDuration;

import java.io.File;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class SrvcDrive extends ISrvc implements SpreadsheetSyncJob.Hook {

    private static final AppLog LOG = new AppLog(SrvcDrive.class);

    /**
     * One scheduler shared by every sync job that addSchedule creates.
     */
    private final PriorityJobScheduler jobScheduler = new PriorityJobScheduler(1, 5);

    /**
     * Outer key is the enterprise and inner key the drive sheet. Each notify replaces an
     * enterprise's inner map as a whole. The concurrent map lets getExporterMap, which is not
     * synchronized, read while notify writes.
     */
    private final Map<Types.EntId, Map<StudioEntDriveSheet, List<IDataExchangeProvider>>> exporterMap = new ConcurrentHashMap<>();

    /**
     * Yields an empty list, never null, when the enterprise has no entry or the sheet is not a key
     * of its map.
     */
    public List<IDataExchangeProvider> getExporterMap(Types.EntId entId, StudioEntDriveSheet driveSheet) {
        return exporterMap.getOrDefault(entId, Map.of()).getOrDefault(driveSheet, List.of());
    }

    /**
     * Returns an empty map when the enterprise has no drive folder name. Otherwise it creates and
     * initialises one xlsx provider for each drive sheet whose form the caller's roles may access,
     * and skips the other sheets.
     */
    private synchronized Map<StudioEntDriveSheet, List<IDataExchangeProvider>> computeExporterMap(Types.EntId entId, SigAgentEnt agentEnt) {
        final Symbol driveFolderName = agentEnt.driveSheetMap == null ? null : agentEnt.driveSheetMap.driveFolderName;
        if (driveFolderName == null) {
            return Map.of();
        }
        final IExportFileMetaTable driveSheetExportMetaTable = getDriveSheetExportMetaTable();
        final IDriveSheetDataTable driveSheetDataSqlTable = getDriveSheetDataSqlTable();
        final Map<StudioEntDriveSheet, List<IDataExchangeProvider>> map = new LinkedHashMap<>();
        if (agentEnt.driveSheetMap != null && agentEnt.driveSheetMap.map != null && !agentEnt.driveSheetMap.map.isEmpty()) {
            final File galnevelDir = Srvc.local.galnevelDir;
            // One folder per enterprise, named from the drive folder name under the local root,
            // shared by all of its sheets.
            final File entDir = FileExporterUtil.getEntDir(entId, galnevelDir, driveFolderName.name);
            for (StudioEntDriveSheet driveSheet : agentEnt.driveSheetMap.map.values()) {
                final Types.MetaIdSpreadsheet spreadsheetId = driveSheet.spreadsheetId;
                final DefnForm defnForm = agentEnt.defnFormMap.get(spreadsheetId);
                // Null when the enterprise has no user; it is passed on to the permission manager
                // unchanged.
                final Set<Types.MetaIdRole> callerRoleIdSet = agentEnt.agentEntUser == null ? null : agentEnt.agentEntUser.roleIdSet;
                final FormAccessPermissionManager formAccessPermissionManager = new FormAccessPermissionManager(defnForm, callerRoleIdSet);
                if (!formAccessPermissionManager.isFormAccessible()) {
                    continue;
                }
                final StudioEntSpreadsheet studioEntSpreadsheet = agentEnt.spreadsheetMap.get(spreadsheetId);
                final String name = studioEntSpreadsheet.details.name.name;
                final DataExchangeProviderFactory xlsxFactory = DataExchangeProviderFactory.get(EnumDataExchangeProviderType.xlsx);
                // The two schemas differ only in the last flag; the one built with true becomes
                // the error schema of the exchange state.
                final IDataExchangeSchema excelSchema = xlsxFactory.createSchema(
                        name,
                        agentEnt.displayDateFormat,
                        agentEnt.timeZone.key,
                        defnForm,
                        agentEnt.schemaSheetMap.get(spreadsheetId),
                        driveSheet.layoutMap,
                        formAccessPermissionManager,
                        false
                );
                final IDataExchangeSchema errorExcelSchema = xlsxFactory.createSchema(
                        name,
                        agentEnt.displayDateFormat,
                        agentEnt.timeZone.key,
                        defnForm,
                        agentEnt.schemaSheetMap.get(spreadsheetId),
                        driveSheet.layoutMap,
                        formAccessPermissionManager,
                        true
                );
                final FileMetaProviderImpl fileMetaProvider = new FileMetaProviderImpl(EnumDataExchangeProviderType.xlsx.name(), entId, spreadsheetId, driveSheetExportMetaTable);
                // An unset beginningOfTheYear falls back to January. Bidirectional sync is true
                // only when syncMode equals biDirectional, so a null mode means one-way.
                final SpreadsheetDataExchangeState dataState = new SpreadsheetDataExchangeState(
                        driveSheet,
                        excelSchema,
                        errorExcelSchema,
                        new DataProviderImpl(
                                entId,
                                spreadsheetId,
                                driveSheetDataSqlTable
                        ),
                        defnForm,
                        name,
                        entDir,
                        Objects.requireNonNullElse(agentEnt.driveSheetMap.beginningOfTheYear, Types.EnumDefnMonth.January),
                        agentEnt.version,
                        Objects.equals(agentEnt.driveSheetMap.syncMode, Types.EnumDefnSyncMode.biDirectional),
                        fileMetaProvider,
                        new FormValueCompleterCtx(
                                entId,
                                entDir,
                                defnForm,
                                agentEnt.userHandleMap
                        )
                );
                // Each sheet's list holds exactly one provider, already initialised here, and
                // addSchedule initialises it again before every job.
                final IDataExchangeProvider exporter = xlsxFactory.create(entId, dataState);
                exporter.init();
                map.put(driveSheet, List.of(exporter));
            }
        }
        return map;
    }

    public IDriveSheetDataTable getDriveSheetDataSqlTable() {
        return Srvc.local.db.getDriveSheetDataSqlTable();
    }

    public IDriveSheetSyncStateTable getDriveSheetSyncStateTable() {
        return Srvc.local.db.getDriveSheetSyncStateTable();
    }

    private IImportDriveSheetDataTable getImportDriveSheetDataTable() {
        return Srvc.local.db.getImportDriveSheetDataTable();
    }

    public IExportFileMetaTable getDriveSheetExportMetaTable() {
        return Srvc.local.db.getDriveSheetExportMetaTable();
    }

    /**
     * Shares a lock with computeExporterMap and rebuilds the providers first, so that addSchedule
     * below finds the fresh ones. With no old wrapper, every sheet is scheduled. With an old
     * wrapper but an empty new map, the whole enterprise is removed. Otherwise, for example with
     * old {A, B} and new {B changed, C}, any sheets the delta reports as removed, inserted or
     * updated are handled in the branches below.
     */
    public synchronized void notify(EntWrapper oldEntWrapper, EntWrapper newEntWrapper) {
        final Map<StudioEntDriveSheet, List<IDataExchangeProvider>> studioEntDriveSheetListMap = computeExporterMap(newEntWrapper.getEntId(), newEntWrapper.getAgentEnt());
        exporterMap.put(newEntWrapper.getEntId(), studioEntDriveSheetListMap);
        final Map<Types.MetaIdSpreadsheet, StudioEntDriveSheet> newDriveSheetMap = newEntWrapper.getDriveSheetMap();
        if (oldEntWrapper != null) {
            if (newEntWrapper.getDriveSheetMap().isEmpty()) {
                remove(newEntWrapper.getEntId());
            } else {
                // Removed sheets are wiped, while inserted and updated sheets both get a fresh
                // sync job; when the delta reports no change, nothing is rescheduled.
                final Delta<Types.MetaIdSpreadsheet> delta = new DeltaMap<>(newDriveSheetMap).getDelta(new DeltaMap(oldEntWrapper.getDriveSheetMap()));
                if (delta.hasDelta()) {
                    if (delta.hasDeletes()) {
                        delta.removes.forEach(spreadsheetId -> remove(newEntWrapper.getEntId(), spreadsheetId));
                    }
                    if (delta.hasInserts()) {
                        delta.inserts.forEach(spreadsheetId -> addSchedule(newEntWrapper, newDriveSheetMap.get(spreadsheetId)));
                    }
                    if (delta.hasUpdates()) {
                        delta.updates.forEach(spreadsheetId -> addSchedule(newEntWrapper, newDriveSheetMap.get(spreadsheetId)));
                    }
                }
            }
        } else {
            newDriveSheetMap.forEach((spreadsheet, driveSheet) -> addSchedule(newEntWrapper, driveSheet));
        }
    }

    /**
     * Each call creates a new job; the providers for the sheet are keyed by provider id, so a
     * repeated id keeps only the last provider.
     */
    private void addSchedule(EntWrapper entWrapper, StudioEntDriveSheet driveSheet) {
        final Map<String, IDataExchangeProvider> exporterMap = new LinkedHashMap<>();
        for (IDataExchangeProvider exporter : getExporterMap(entWrapper.getEntId(), driveSheet)) {
            exporter.init();
            exporterMap.put(exporter.getProviderId(), exporter);
        }
        // The sheet's spreadsheet must be present in spreadsheetMap, because formId is read from
        // it without a null check.
        final StudioEntSpreadsheet studioEntSpreadsheet = entWrapper.getAgentEnt().spreadsheetMap.get(driveSheet.spreadsheetId);
        final Types.MetaIdForm formId = studioEntSpreadsheet.formId;
        // The sync mode is read from the wrapper passed in, so a job uses the mode that wrapper
        // held when it was scheduled.
        final SpreadsheetSyncJob syncJob = new SpreadsheetSyncJob(
                entWrapper.getEntId(),
                Objects.equals(entWrapper.getAgentEnt().driveSheetMap.syncMode, Types.EnumDefnSyncMode.biDirectional),
                driveSheet,
                formId,
                getDriveSheetSyncStateTable(),
                getDriveSheetDataSqlTable(),
                getImportDriveSheetDataTable(),
                this,
                exporterMap
        );
        jobScheduler.scheduleJob(syncJob);
    }

    /**
     * Clears every sheet whose sync state belongs to an enterprise not in the given set. Only the
     * per-sheet remove runs here, so the enterprise folders themselves are left in place.
     */
    public void scrubSpreadsheetState(Set<Types.EntId> currentEntIds) {
        final List<DriveSheetSyncState> all = getDriveSheetSyncStateTable().getAll();
        for (DriveSheetSyncState driveSheetSyncState : all) {
            if (!currentEntIds.contains(driveSheetSyncState.getEntId())) {
                remove(driveSheetSyncState.getEntId(), driveSheetSyncState.getSpreadsheetId());
            }
        }
    }

    /**
     * Only sheets that have a row in the sync state table are cleared by this loop; the enterprise
     * folder, if found, is then deleted recursively along with anything left in it.
     */
    public void remove(Types.EntId entId) {
        final List<DriveSheetSyncState> stateList = getDriveSheetSyncStateTable().getAll(entId);
        for (DriveSheetSyncState syncState : stateList) {
            remove(entId, syncState.getSpreadsheetId());
        }
        // ent remove
        final File entDir = FileExporterUtil.findEntDir(entId, Srvc.local.galnevelDir);
        if (entDir != null && entDir.exists()) {
            IOPlus.deleteRecursive(entDir);
        }
    }

    public void remove(Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId) {
        // Overwrites the sheet's state with nulls in the last two fields before the other cleanup,
        // and the row itself is deleted last.
        getDriveSheetSyncStateTable().update(new DriveSheetSyncState(entId, spreadsheetId, null, null));
        final File entDir = FileExporterUtil.findEntDir(entId, Srvc.local.galnevelDir);
        // Exported files are removed only when the enterprise folder exists; the tables below are
        // cleared either way.
        if (entDir != null && entDir.exists()) {
            // spreadsheet remove
            final IFileMetaProvider metaProvider = new FileMetaProviderImpl(EnumDataExchangeProviderType.xlsx.name(), entId, spreadsheetId, getDriveSheetExportMetaTable());
            final ExporterFileHandle fileHandle = new ExporterFileHandle(entDir, entId, metaProvider);
            fileHandle.remove();
        }
        getImportDriveSheetDataTable().remove(entId, spreadsheetId);
        getDriveSheetDataSqlTable().remove(entId, spreadsheetId);
        getDriveSheetSyncStateTable().remove(entId, spreadsheetId);
    }

    @Override
    public void onDriveSyncPreExecute(Types.EntId entId, StudioEntDriveSheet driveSheet) {
        final EntWrapper entWrapper = Srvc.app.agentEnt.getAgentEntMap().get(entId);
        if (entWrapper == null) {
            throw new IllegalStateException("Invalid enterpriseId entId = " + entId.getId());
        }
        final StudioEntDriveSheet entDriveSheet = entWrapper.getDriveSheetMap().get(driveSheet.spreadsheetId);
        if (entDriveSheet != driveSheet) {
            throw new IllegalStateException("Invalid enterprise driveSheet, entId = " + entId.getId() + ", driveSheetId = " + driveSheet.metaId);
        }
        LOG.debug("onDriveSyncPreExecute started, entId = " + entId.getId() + ", driveSheetId = " + driveSheet.metaId);
    }

    @Override
    public void onDriveSyncPostExecute(Types.EntId entId, StudioEntDriveSheet driveSheet) {
        LOG.debug("onDriveSyncPostExecute completed, entId = " + entId.getId() + ", driveSheetId = " + driveSheet.metaId);
        final EntWrapper entWrapper = Srvc.app.agentEnt.getAgentEntMap().get(entId);
        if (entWrapper == null) {
            return;
        }
        final StudioEntDriveSheet currDriveSheet = entWrapper.getDriveSheetMap().get(driveSheet.spreadsheetId);
        if (currDriveSheet == null) {
            return;
        }
        final FieldDtoDuration dataUpdateDuration = currDriveSheet.dataUpdateDuration;
        if (dataUpdateDuration == null) {
            return;
        }
        // The delay is computed from the duration relative to the current time, in milliseconds.
        final long delayInMillis = XfomFieldDtoLocationToDuration.INSTANCE
                .xform(dataUpdateDuration, LocalDateTime.now());
        LOG.debug("onDriveSyncPostExecute rescheduled, entId = %s, driveSheetId = %s, delayInMs = %d".formatted(entId.getId(), driveSheet.metaId, delayInMillis));
        // The wrapper captured now is what addSchedule uses when the delay ends, even if the
        // enterprise was redefined in the meantime.
        ThreadPlus.schedule(() -> {
            addSchedule(entWrapper, currDriveSheet);
        }, delayInMillis, TimeUnit.MILLISECONDS);
    }

}
