/*
 * Declares a staging store for imported spreadsheet rows, addressed by a string key, entity,
 * spreadsheet and data exchange operation mode. Rows go in as a plain collection and come back as
 * a map keyed by row id; removal takes either chosen row ids within that address or a whole entity
 * and spreadsheet.
 */
package com.galnevel.drive;

import com.galnevel.api.meta.base.Types.EntId;
import com.galnevel.api.meta.base.Types.MetaIdSpreadsheet;
import com.galnevel.api.meta.base.Types.RowId;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.db.EnumDataExchangeOperationMode;

import java.util.Collection;
import java.util.Map;

public interface IImportDriveSheetDataTable {

    /* Add start */

    void add(
            String key,
            EntId entId,
            MetaIdSpreadsheet spreadSheetId,
            EnumDataExchangeOperationMode operationMode,
            Collection<FormValueRaw> rows);

    /* Add end */

    /* Read start */

    Map<RowId, FormValueRaw> get(
            String key,
            EntId entId,
            MetaIdSpreadsheet spreadSheetId,
            EnumDataExchangeOperationMode operationMode);

    /* Read end */

    /* Delete start */

    void remove(
            String key,
            EntId entId,
            MetaIdSpreadsheet spreadSheetId,
            EnumDataExchangeOperationMode operationMode,
            Collection<RowId> rowIds);

    /**
     * Unlike the other remove, this takes no key or operation mode, so its scope is the entity and
     * spreadsheet across them.
     */
    void remove(EntId entId, MetaIdSpreadsheet importSpreadSheetId);

    /* Delete end */
}
