/*
 * Keeps a set of exported partition files in step with form rows, with per-file metadata held in
 * exportFileMetaTable. upsert and remove map each row's createdOn to its partition file and mark
 * that file dirty. onStart runs a one-time schema and version check, which may clear the table and
 * mark every row dirty, and then registers or drops the insert file. onComplete rewrites each
 * tracked file from the data provider and then archives old data partitions. getModifiedPartitions
 * finds files edited outside this code by comparing on-disk timestamps with stored ones, while
 * subclasses supply the file format, open-file check and schema hash.
 */
package com.galnevel.extn.dataexchange.impl;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FieldDtoDuration;
import com.galnevel.api.meta.base.dto.FieldValueGrid;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.extn.dataexchange.CtoExportFileMeta;
import com.galnevel.extn.dataexchange.DriveSheetDelta;
import com.galnevel.extn.dataexchange.EnumExportFileDir;
import com.galnevel.extn.dataexchange.ExportFileName;
import com.galnevel.extn.dataexchange.IDataExchangeProvider;
import com.galnevel.extn.dataexchange.IDataExchangeState;
import com.galnevel.extn.dataexchange.IDataProvider;
import com.galnevel.util.AppLog;
import com.galnevel.util.delta.Delta;
import com.galnevel.util.delta.DeltaSet;
import com.galnevel.util.plus.IOPlus;
import com.galnevel.util.tuple.Tuple3;
import com.galnevel.xform.DefnCompFlatMap;
import com.galnevel.xform.XformFormValueRawToFormValue;

import java.io.File;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

public abstract class DataExchangeProviderFile extends ExporterFileHandle implements IDataExchangeProvider {
    /**
     * Folder names come from the enum constant names, so the on-disk directories always match the
     * EnumExportFileDir values used by ExportFileName.
     */
    public static final String DATA_DIR = EnumExportFileDir.data.name();
    public static final String ARCHIVE_DIR = EnumExportFileDir.archive.name();
    public static final String CONFLICT_DIR = EnumExportFileDir.conflict.name();
    public static final String ATTACHMENT_DIR = EnumExportFileDir.attachment.name();
    protected final AppLog LOG = new AppLog(getClass());
    /**
     * Built once from the form definition in dataState; it is used to convert raw rows and to list
     * the child grids compared in processFileForUpserts.
     */
    protected final DefnCompFlatMap flatMap;
    private final IDataExchangeState dataState;
    /**
     * Makes checkSchemaChange run its comparison once per instance, even when onStart is called
     * again.
     */
    private boolean schemaChangeCheckCompleted;

    protected DataExchangeProviderFile(Types.EntId entId, IDataExchangeState dataState) {
        super(dataState.getEntDir(), entId, dataState.getFileMetaProvider());
        this.dataState = dataState;
        this.flatMap = DefnCompFlatMap.create(dataState.getDefnForm());
    }

    @Override
    public void init() {
        // The meta file is only created when absent, so repeated init calls keep the creation date
        // written the first time.
        if (!metaFile.exists()) {
            IOPlus.ensureDirs(metaFile.getParentFile());
            ExportMetaData exportMetaData = new ExportMetaData(entId, new Date());
            exportMetaData.write(metaFile);
        }
    }

    @Override
    public void upsert(Map<Types.RowId, FormValueRaw> formValueMap) {
        markDirty(formValueMap, true, false);
    }

    @Override
    public void remove(Map<Types.RowId, FormValueRaw> formValueMap) {
        // Unlike upsert, this passes null rather than false for the insert flag and true for
        // removes.
        markDirty(formValueMap, null, true);
    }

    @Override
    public Set<String> getModifiedPartitions() {

        // For each tracked file present on disk, the file is either copied to the ready-processing
        // location and reported, or its stale last-read copy is dropped. Example: stored time 1000
        // and disk time 1500 means the file is copied and its name returned.
        Set<String> modifiedFiles = new LinkedHashSet<>();
        Set<File> newlyCreatedFiles = new LinkedHashSet<>();
        try {
            Map<ExportFileName, CtoExportFileMeta> map = exportFileMetaTable.get();
            for (Map.Entry<ExportFileName, CtoExportFileMeta> entry : map.entrySet()) {
                ExportFileName exportFileName = entry.getKey();
                File exportFile = getExportFile(exportFileName);
                if (exportFile.exists()) {
                    // An open file aborts the whole scan. The catch below then deletes the copies
                    // already made, so no partial set of ready-processing files is left.
                    if (isFileOpen(exportFile)) {
                        throw new IllegalAccessException("Can't process when file is open!!!");
                    }
                    // A null stored time means the file was never written here, so it is not
                    // treated as an outside edit.
                    if (entry.getValue().getLastFileModifiedOn() != null && exportFile.lastModified() != entry.getValue().getLastFileModifiedOn().getTime()) {
                        File processedFile = getReadyProcessingExportFile(exportFileName);
                        IOPlus.copy(exportFile.getParentFile(), processedFile.getParentFile(), exportFile, true);
                        newlyCreatedFiles.add(processedFile);
                        modifiedFiles.add(exportFileName.getName());
                        continue;
                    } else {
                        File processedFile = getLastReadExportFile(exportFileName);
                        // When the last-read copy has the same timestamp as the export file,
                        // nothing changed since the last read, and the copy is removed.
                        if (processedFile.exists() && processedFile.lastModified() == exportFile.lastModified()) {
                            deleteFileAndParentHierarchy(processedFile);
                            continue;
                        }
                    }
                }
            }
            return modifiedFiles;
        } catch (IllegalAccessException cause) {
            // Rolls back the copies made before the open file was found, then rethrows as an
            // unchecked exception with the same message.
            newlyCreatedFiles.forEach(this::deleteFileAndParentHierarchy);
            throw new IllegalStateException(cause.getMessage());
        }
    }

    protected abstract boolean isFileOpen(File exportFile);

    @Override
    public DriveSheetDelta getModifiedPartitions(String partition) {
        ExportFileName fileName = new ExportFileName(partition);
        return reallyGetModifiedPartitions(fileName);
    }

    protected abstract DriveSheetDelta reallyGetModifiedPartitions(ExportFileName fileName);

    /**
     * Every row's createdOn is resolved to a partition file by findAffectedExportFiles, and each
     * resulting file tuple is marked dirty with the same flags.
     */
    private void markDirty(Map<Types.RowId, FormValueRaw> rowIdFormValueRawMap, Boolean hasInsert, Boolean hasRemoves) {
        Set<Tuple3<File, Date, Date>> affectedExportFiles = findAffectedExportFiles(rowIdFormValueRawMap);
        for (Tuple3<File, Date, Date> affectedExportFile : affectedExportFiles) {
            markDirty(affectedExportFile, hasInsert, hasRemoves);
        }
    }

    private void markDirty(Tuple3<File, Date, Date> affectedExportFile, Boolean hasInsert, Boolean hasRemoves) {
        // The current schema hash and entity version are stored with the entry, and
        // checkIfSchemaChanged later compares them to detect a rewrite.
        exportFileMetaTable.markDirty(
                getExportFileName(affectedExportFile.getV1()),
                affectedExportFile.getV2(),
                affectedExportFile.getV3(),
                hasInsert, hasRemoves,
                getSchemaHash(), this.dataState.getEntVersion());
    }


    @Override
    public void onStart() {
        // Must run first because it may clear the whole table, which the insert-file lookup below
        // depends on.
        checkSchemaChange();

        Map<ExportFileName, CtoExportFileMeta> exportFileNameCtoExportFileMetaMap = exportFileMetaTable.get();
        Tuple3<File, Date, Date> insertFile = getInsertFile();
        ExportFileName exportFileName = getExportFileName(insertFile.getV1());
        CtoExportFileMeta ctoExportFileMeta = exportFileNameCtoExportFileMetaMap.get(exportFileName);

        // With bi-directional sync the insert file is registered once, with both flags false.
        // Without it, any entry for that file is dropped and its files are cleaned up.
        if (this.dataState.getEnableBiDirectionalSync()) {
            if (ctoExportFileMeta == null) {
                markDirty(insertFile, false, false);
            }
        } else {
            if (ctoExportFileMeta != null) {
                exportFileMetaTable.remove(exportFileName);
            }
            cleanup(exportFileName);
        }
    }

    private void checkSchemaChange() {
        if (this.schemaChangeCheckCompleted) return;

        checkIfSchemaChanged();
        this.schemaChangeCheckCompleted = true;
    }

    /**
     * Compares each entry's stored version and schema hash with the current ones. A rewrite is
     * needed when the file now maps to a different path or the hash differs. In that case the
     * whole table is cleared and every row is marked dirty with both flags, so onComplete rebuilds
     * all partitions. A version-only change that keeps the same path does not trigger a rewrite
     * for that entry.
     */
    private void checkIfSchemaChanged() {
        Map<ExportFileName, CtoExportFileMeta> exportFileNameCtoExportFileMetaMap = exportFileMetaTable.get();
        String schemaHash = getSchemaHash();
        boolean rewriteRequired = false;

        for (Map.Entry<ExportFileName, CtoExportFileMeta> entry : exportFileNameCtoExportFileMetaMap.entrySet()) {

            CtoExportFileMeta value = entry.getValue();
            boolean isVersionChange = !Objects.equals(value.getVersion(), this.dataState.getEntVersion());
            boolean isSchemaHashChange = !Objects.equals(value.getSchemaHash(), schemaHash);

            if (!isVersionChange && !isSchemaHashChange) continue;

            ExportFileName actualFileName = entry.getKey();

            // Recomputes where this partition would live under the current partition settings,
            // keyed by the entry's start time.
            Tuple3<File, Date, Date> expectedExportFileTuple = getFile(value.getStartTime());
            File expectedExportFile = expectedExportFileTuple.getV1();

            File actualExpportFile = getExportFile(actualFileName);


            File conflictDir = getConflictDir();

            if (!expectedExportFile.equals(actualExpportFile) || isSchemaHashChange) {
                rewriteRequired = true;
                // A file whose timestamp differs from the stored one was edited outside this code,
                // so it is moved to the conflict folder before cleanup instead of being lost.
                if (value.getLastFileModifiedOn() != null && actualExpportFile.lastModified() != value.getLastFileModifiedOn().getTime()) {
                    IOPlus.move(entDir, conflictDir, actualExpportFile, false);
                }
                cleanup(actualFileName);
            }

            if (isSchemaHashChange) {

                File errorFile = getErrorFile();
                if (errorFile.exists()) {
                    IOPlus.move(errorFile.getParentFile(), errorFile.getParentFile(), errorFile, false);
                }
            }
        }

        if (rewriteRequired) {
            this.exportFileMetaTable.remove();
            Map<Types.RowId, FormValueRaw> formValueRawMap = this.dataState.getDataProviderHook().getAll();
            markDirty(formValueRawMap, true, true);
        }
    }

    @Override
    public void onComplete() {

        // Files are processed before archiving, so archiving sees the table as updated by this
        // pass.
        Map<ExportFileName, CtoExportFileMeta> spreadsheetFileMap = this.exportFileMetaTable.get();
        processFiles(spreadsheetFileMap);
        moveToArchiveFolder();
    }

    protected abstract String getSchemaHash();

    protected abstract Map<Types.RowId, Map<Types.MetaIdGrid, Set<Types.RowId>>> getRowIdTreeMap(File exportFile);

    protected abstract String getFileExtension();

    protected abstract Set<File> reallyUpserts(Types.EnumDefnMonth beginningOfTheYear, Map<Types.RowId, FormValue> updateMap, boolean isMaster, File exportFile);

    protected abstract Set<File> reallyInserts(Types.EnumDefnMonth beginningOfTheYear, Map<Types.RowId, FormValue> updateMap, boolean isMaster, File exportFile);

    protected abstract Set<File> reallyRemove(File exportFile, Set<Types.RowId> removedRowIdSet);

    /**
     * When the file exists, its timestamp matches the stored one and the entry is not dirty, only
     * the pending upserts or removes are applied. Otherwise the file is rebuilt from the rows fn
     * returns. Example: disk time 1500, stored time 1500 and not dirty takes the incremental path,
     * while a disk time of 1700 takes the rebuild path.
     */
    private void processFile(Map.Entry<ExportFileName, CtoExportFileMeta> fileNameAndMeta, Function<CtoExportFileMeta, Map<Types.RowId, FormValueRaw>> fn) {

        if (fileNameAndMeta == null) return;

        ExportFileName exportFileName = fileNameAndMeta.getKey();
        CtoExportFileMeta exportFileMeta = fileNameAndMeta.getValue();
        File exportFile = getExportFile(exportFileName);

        // An open file is skipped for this pass without changing its metadata.
        if (isFileOpen(exportFile)) return;

        Long lastModified = getLastModified(exportFile);
        Date lastFileModifiedOn = exportFileMeta.getLastFileModifiedOn();
        if (lastModified != null && lastFileModifiedOn != null && !exportFileMeta.isDirty() && Objects.equals(lastModified, lastFileModifiedOn.getTime())) {

            // Upserts are checked first, so an entry with both flags takes only the upsert path,
            // which also removes rows missing from the source.
            if (exportFileMeta.isHasUpserts()) {
                Map<Types.RowId, FormValueRaw> rowIdFormValueRawMap = fn.apply(exportFileMeta);
                processFileForUpserts(exportFileName, rowIdFormValueRawMap, Set.of());
            } else if (exportFileMeta.isHasRemoves()) {
                Map<Types.RowId, FormValueRaw> rowIdFormValueRawMap = fn.apply(exportFileMeta);
                processFileForRemoves(exportFileName, rowIdFormValueRawMap);
            }
        } else {
            if (this.dataState.getEnableBiDirectionalSync()) {
                File processedFile = getLastReadExportFile(exportFileName);
                // With bi-directional sync, a last-read copy whose timestamp differs from the
                // export file signals an outside edit, so the file is left alone. If there is no
                // last-read copy, the file is kept and merged rather than deleted.
                if (processedFile.exists() && exportFile.exists()) {
                    if (!Objects.equals(processedFile.lastModified(), exportFile.lastModified())) {
                        return;
                    }
                    exportFile.delete();
                    deleteFileAndParentHierarchy(processedFile);
                }
            } else {
                exportFile.delete();
            }

            Map<Types.RowId, FormValueRaw> formValueRawMap = fn.apply(exportFileMeta);
            // A missing file or a missing stored time means the metadata can't be trusted, so all
            // of this file's rows are marked dirty again.
            if (lastModified == null || lastFileModifiedOn == null) {
                markDirty(formValueRawMap, true, true);
            }
            processFileForUpserts(exportFileName, formValueRawMap, Set.of());
        }
    }

    /**
     * Compares the provider's row ids with the ids read from the file and deletes the delta's
     * removes from the file. The timestamps of the touched files are then saved.
     */
    private void processFileForRemoves(ExportFileName exportFileName, Map<Types.RowId, FormValueRaw> rowIdFormValueRawMap) {
        File exportFile = getExportFile(exportFileName);

        Map<Types.RowId, Map<Types.MetaIdGrid, Set<Types.RowId>>> excelRowIdTreeMap = getRowIdTreeMap(exportFile);
        Set<Types.RowId> rowIdSet = excelRowIdTreeMap.keySet();

        DeltaSet<Types.RowId> deltaSet = new DeltaSet<>(rowIdFormValueRawMap.keySet());
        Delta<Types.RowId> delta = deltaSet.getDelta(rowIdSet);

        Set<Types.RowId> removedRowIdSet = new LinkedHashSet<>(delta.removes);

        Set<File> removed = reallyRemove(exportFile, removedRowIdSet);
        updateFileModifiedTimeInDb(removed);

        LOG.debug("onDriveSyncData, entId = " + entId.getId() + ", driveSheetId = " + this.dataState.getId());
    }

    /**
     * Removes from the file the top-level rows the delta reports, the ids in rowIdSet, and, per
     * child grid, the file's child row ids the delta reports against that row's grid keys. It then
     * upserts every converted row. isMaster is true only when the target is the insert file.
     */
    private void processFileForUpserts(ExportFileName exportFileName, Map<Types.RowId, FormValueRaw> rowIdFormValueRawMap, Set<Types.RowId> rowIdSet) {
        File exportFile = getExportFile(exportFileName);

        boolean exists = exportFile.exists();
        // A file not yet on disk gives an empty tree, so every row becomes an upsert and nothing
        // is removed.
        Map<Types.RowId, Map<Types.MetaIdGrid, Set<Types.RowId>>> excelRowIdTreeMap = exists ? getRowIdTreeMap(exportFile) : Map.of();
        boolean isMaster = exportFile.equals(getInsertFile().getV1());
        DeltaSet<Types.RowId> deltaSet = new DeltaSet<>(rowIdFormValueRawMap.keySet());
        Delta<Types.RowId> delta = deltaSet.getDelta(excelRowIdTreeMap.keySet());

        Set<Types.RowId> removedRowIdSet = new LinkedHashSet<>(delta.removes);

        removedRowIdSet.addAll(rowIdSet);
        // Drops the removed rows from the tree so the later per-row grid lookups only see rows
        // that are kept.
        delta.removes.forEach(excelRowIdTreeMap::remove);

        Map<Types.RowId, FormValue> updateMap = new LinkedHashMap<>();

        for (Map.Entry<Types.RowId, FormValueRaw> entry : rowIdFormValueRawMap.entrySet()) {
            FormValue formValue = XformFormValueRawToFormValue.INSTANCE.xform(this.flatMap, entry.getValue());

            Set<Types.MetaIdGrid> childGridKeySet = this.flatMap.getChildGridKeySet();
            for (Types.MetaIdGrid metaIdGrid : childGridKeySet) {

                FieldValueGrid fieldValueGrid = (FieldValueGrid) formValue.valueMap.get(metaIdGrid);
                // A missing grid or null keys counts as an empty grid, so every child row the file
                // holds under that grid for this row is reported as removed.
                Types.RowId[] keys = fieldValueGrid != null && fieldValueGrid.keys != null ? fieldValueGrid.keys : new Types.RowId[]{};


                Set<Types.RowId> excelGridRowIdSet = excelRowIdTreeMap.getOrDefault(formValue.rowId, Map.of())
                        .getOrDefault(metaIdGrid, Set.of());

//              Remove _ids that are not in DB
                DeltaSet<Types.RowId> deltaSet1 = new DeltaSet<>(Set.of(keys));
                Delta<Types.RowId> delta1 = deltaSet1.getDelta(excelGridRowIdSet);
                removedRowIdSet.addAll(delta1.removes);
            }

            updateMap.put(entry.getKey(), formValue);
        }

        // Removes run before upserts, and the files touched by both are merged into one set for
        // the timestamp update.
        Set<File> removed = reallyRemove(exportFile, removedRowIdSet);
        Set<File> upserts = reallyUpserts(this.dataState.getBeginningOfTheYear(), updateMap, isMaster, exportFile);

        Set<File> set = new LinkedHashSet<>();
        set.addAll(removed);
        set.addAll(upserts);

        updateFileModifiedTimeInDb(set);

        LOG.debug("onDriveSyncData, entId = " + entId.getId() + ", driveSheetId = " + this.dataState.getId());
    }

    /**
     * Stores each written file's current lastModified, so the next processFile finds it unchanged.
     * With bi-directional sync it also refreshes the last-read copy that getModifiedPartitions and
     * processFile compare against. The meta file's update time is only touched when at least one
     * file was written.
     */
    private void updateFileModifiedTimeInDb(Set<File> set) {

        for (File stringLongEntry : set) {
            ExportFileName exportFileName = getExportFileName(stringLongEntry);
            File exportFile = getExportFile(exportFileName);
            if (this.dataState.getEnableBiDirectionalSync()) {
                File processedFile = getLastReadExportFile(exportFileName);
                IOPlus.copy(exportFile.getParentFile(), processedFile.getParentFile(), exportFile, true);

            }
            this.exportFileMetaTable.updateFileModifiedTime(exportFileName, new Date(stringLongEntry.lastModified()));
        }

        if (!set.isEmpty()) {
            ExportMetaData load = ExportMetaData.load(this.metaFile);
            // If load returns null, a new meta record is written in its place.
            if (load == null) {
                load = new ExportMetaData(entId, new Date());
            } else {
                load.setUpdateOn(new Date());
            }
            load.write(this.metaFile);
        }
    }

    private void processFiles(Map<ExportFileName, CtoExportFileMeta> spreadsheetFileMap) {


        // The row source depends on the partition folder. data files get the rows in the entry's
        // start-to-end range, master gets all rows, and inserts get an empty map. Other folder
        // values match no case and are skipped.
        for (Map.Entry<ExportFileName, CtoExportFileMeta> fileNameAndMeta : spreadsheetFileMap.entrySet()) {
            EnumExportFileDir exportFileDir = fileNameAndMeta.getKey().getExportFileDir();

            IDataProvider dataProviderHook = this.dataState.getDataProviderHook();
            switch (exportFileDir) {
                case data -> {
                    processFile(fileNameAndMeta, exportMeta -> dataProviderHook.get(exportMeta.getStartTime(), exportMeta.getEndTime()));
                }
                case master -> {
                    processFile(fileNameAndMeta, exportMeta -> dataProviderHook.getAll());
                }
                case inserts -> {
                    processFile(fileNameAndMeta, exportMeta -> Map.of());
                }
            }

        }
    }

    /**
     * Does nothing without a retention duration. Otherwise each data partition whose start time is
     * before the cutoff moves from the data folder to the archive folder, its now-empty parent
     * folder is removed, and its entry leaves the table.
     */
    private void moveToArchiveFolder() {
        FieldDtoDuration dataRetentionDuration = this.dataState.getDataRetentionDuration();
        if (dataRetentionDuration == null) return;
        Map<ExportFileName, CtoExportFileMeta> map = this.exportFileMetaTable.get();

        for (Map.Entry<ExportFileName, CtoExportFileMeta> entry : map.entrySet()) {
            ExportFileName fileName = entry.getKey();
            CtoExportFileMeta value = entry.getValue();
            Date startTime = value.getStartTime();
            EnumExportFileDir exportFileDir = fileName.getExportFileDir();

            if (exportFileDir.equals(EnumExportFileDir.data) && canArchive(startTime, dataRetentionDuration)) {
                File driveSheetDir = this.entDir;
                File exportDir = driveSheetDir;
                File dataDir = new File(exportDir, DATA_DIR);
                File archiveDir = new File(exportDir, ARCHIVE_DIR);

                File file = getExportFile(fileName);
                File parentDir = file.getParentFile();
                IOPlus.move(dataDir, archiveDir, file);
                deleteEmptyDirectory(parentDir);

                this.exportFileMetaTable.remove(fileName);
            }
        }
    }

    /**
     * Returns null for a missing file, so callers can tell a file never written apart from a real
     * timestamp.
     */
    private Long getLastModified(File file) {
        if (file.exists()) {
            return file.lastModified();
        }
        return null;
    }

    private Set<Tuple3<File, Date, Date>> findAffectedExportFiles(Map<Types.RowId, FormValueRaw> map) {
        return findAffectedExportFiles(map.values().stream().map(formValueRaw -> formValueRaw.createdOn));
    }

    /**
     * Rows old enough to be archived are skipped, so editing an old row does not recreate an
     * archived partition. The retention duration is read for each date.
     */
    private Set<Tuple3<File, Date, Date>> findAffectedExportFiles(Stream<Date> dateStream) {

        Set<Tuple3<File, Date, Date>> fileName = new HashSet<>();
        dateStream.forEach(formCreateOn -> {
            FieldDtoDuration dataRetentionDuration = this.dataState.getDataRetentionDuration();
            boolean canArchive = dataRetentionDuration != null && canArchive(formCreateOn, dataRetentionDuration);
            if (!canArchive)
                fileName.add(getFile(formCreateOn));
        });

        return fileName;
    }

    /**
     * Resolves a date to its partition file and two dates, using the beginning of the year,
     * whether data is partitioned, and the partition period.
     */
    private Tuple3<File, Date, Date> getFile(Date formCreateOn) {
        return FileExporterUtil.getExcelFileNameTuple(entDir, formCreateOn, this.dataState.getName(), getFileExtension(),
                this.dataState.getBeginningOfTheYear(), this.dataState.isPartitionedData(), this.dataState.getDataPartitionPeriod());
    }


    protected File getErrorFile() {
        File errorDir = getErrorDir();
        return new File(errorDir, getDataState().getName() + "." + getFileExtension());
    }

    protected Tuple3<File, Date, Date> getInsertFile() {
        return FileExporterUtil.getExcelInsertFileNameTuple(entDir, this.dataState.getName(), getFileExtension());
    }

    /**
     * A row is archivable when it was created strictly before the cutoff. Example: a 7-day
     * retention at 10 Mar 12:00 gives a cutoff of 3 Mar 12:00, so a row created on 2 Mar
     * qualifies.
     */
    private boolean canArchive(Date formCreateOn, FieldDtoDuration dataRetentionDuration) {
        LocalDateTime now = LocalDateTime.now();
        Date retaindeDate = calculateRetentionDate(now, dataRetentionDuration);
        return formCreateOn.before(retaindeDate);
    }

    private Date calculateRetentionDate(LocalDateTime currentDate, FieldDtoDuration dataRetentionDuration) {
        long value = dataRetentionDuration.value;
        switch (dataRetentionDuration.unit) {
            case hours:
                return Timestamp.valueOf(currentDate.minusHours(value));

            case days:
                return Timestamp.valueOf(currentDate.minusDays(value));

            case weeks:
                return Timestamp.valueOf(currentDate.minusWeeks(value));

            case months:
                return Timestamp.valueOf(currentDate.minusMonths(value));

            case quarters:
                // Quarters step back 3 months per unit and then snap to the first day of that
                // quarter at LocalTime.MAX. Example: 15 Aug with value 1 gives 15 May, which is
                // quarter 2, so the cutoff is 1 Apr at the last instant of that day.
                LocalDateTime dateTime = currentDate.minusMonths(3L * value);
                int quarter = ((dateTime.getMonthValue() - 1) / 3) + 1;

                Month startQuarterMonth = switch (quarter) {
                    case 1 -> Month.JANUARY;
                    case 2 -> Month.APRIL;
                    case 3 -> Month.JULY;
                    case 4 -> Month.OCTOBER;
                    default -> throw new IllegalStateException("Invalid quarter : " + quarter);
                };

                return Timestamp.valueOf(dateTime.withMonth(startQuarterMonth.getValue()).withDayOfMonth(1).toLocalDate().atTime(LocalTime.MAX));

            // Any unit other than the five handled above throws, which fails the archive check and
            // the affected-file lookup for every row.
            default:
                throw new IllegalStateException("Invalid duration");
        }
    }

    /**
     * Exposes the exchange state to subclasses; getErrorFile reads the export name from it.
     */
    public IDataExchangeState getDataState() {
        return dataState;
    }
}
