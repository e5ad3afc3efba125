/*
 * Stores CtoExportFileMeta per ExportFileName and supports removing one or all entries, updating
 * modification times and marking files dirty.
 */
package com.galnevel.extn.dataexchange;

import java.util.Date;
import java.util.Map;

public interface IFileMetaProvider {

    void remove(ExportFileName exportFileName);

    void remove();

    Map<ExportFileName, CtoExportFileMeta> get();

    void updateFileModifiedTime(ExportFileName exportFileName, Date date);

    /**
     * The flags are boxed Booleans, so callers may pass null.
     */
    void markDirty(ExportFileName exportFileName, Date fromTime, Date toTime, Boolean hasUpserts, Boolean hasRemoves, String schemaHash, String version);
}
