/*
 * Gives the data-exchange layer access to export file metadata for one exporter, entity and
 * spreadsheet. Every IExportFileMetaTable call is scoped with those three fixed keys, so callers
 * supply only file names, times and flags. Each method is a single pass-through with no local
 * state or caching.
 */
package com.galnevel.drive.impl;

import com.galnevel.api.meta.base.Types;
import com.galnevel.db.IExportFileMetaTable;
import com.galnevel.extn.dataexchange.CtoExportFileMeta;
import com.galnevel.extn.dataexchange.ExportFileName;
import com.galnevel.extn.dataexchange.IFileMetaProvider;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.Map;

public class FileMetaProviderImpl implements IFileMetaProvider {

    private final String exporterId;
    private final Types.EntId entId;
    private final Types.MetaIdSpreadsheet spreadsheetId;

    private final IExportFileMetaTable fileMetaTable;

    public FileMetaProviderImpl(String exporterId, Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, IExportFileMetaTable fileMetaTable) {
        this.exporterId = exporterId;
        this.entId = entId;
        this.spreadsheetId = spreadsheetId;
        this.fileMetaTable = fileMetaTable;
    }

    @Override
    public void remove(ExportFileName fileName) {
        fileMetaTable.remove(exporterId, entId, spreadsheetId, fileName);
    }

    @Override
    public void remove() {
        fileMetaTable.remove(exporterId, entId, spreadsheetId);
    }

    @Override
    public Map<ExportFileName, CtoExportFileMeta> get() {
        return fileMetaTable.get(exporterId, entId, spreadsheetId);
    }

    @Override
    public void updateFileModifiedTime(ExportFileName fileName, Date lastSyncedOn) {
        fileMetaTable.updateFileModifiedTime(exporterId, entId, spreadsheetId, fileName, lastSyncedOn);
    }

    /**
     * Forwards every argument unchanged, including null dates and null hasInserts or hasRemoves,
     * so how a null is stored is decided by the table's markDirty.
     */
    @Override
    public void markDirty(ExportFileName fileName, @Nullable Date startTime, @Nullable Date endTime, @Nullable Boolean hasInserts, @Nullable Boolean hasRemoves, String schemaHash, String version) {
        fileMetaTable.markDirty(exporterId, entId, spreadsheetId, fileName, startTime, endTime, hasInserts, hasRemoves, schemaHash, version);
    }
}
