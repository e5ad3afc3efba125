/*
 * Declares a store of spreadsheet rows, each a raw form value keyed by row id and grouped by
 * entity and spreadsheet. It extends ISpreadsheetDataHook and redeclares that hook's read methods,
 * so one implementation serves both the write and delete calls here and the hook's reads.
 */
package com.galnevel.drive;

import com.galnevel.api.meta.base.Types.EntId;
import com.galnevel.api.meta.base.Types.MetaIdSpreadsheet;
import com.galnevel.api.meta.base.Types.RowId;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.extn.dataexchange.ISpreadsheetDataHook;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Reads take either a row id, a reference field path with its value, a query string or a date
 * range.
 */
public interface IDriveSheetDataTable extends ISpreadsheetDataHook {

    /* Write start */

    void upsert(
            EntId entId,
            MetaIdSpreadsheet spreadsheetId,
            Map<RowId, FormValueRaw> rows);

    /* Write end */

    /* Delete start */

    void remove(
            EntId entId,
            MetaIdSpreadsheet spreadsheetId,
            Collection<RowId> rowIds);

    /**
     * This overload has no row-id argument, so its scope is the entity and spreadsheet rather than
     * chosen rows.
     */
    void remove(
            EntId entId,
            MetaIdSpreadsheet spreadsheetId);

    /**
     * Widest overload: only the entity id is passed.
     */
    void remove(
            EntId entId);

    /* Delete end */

    /* Read start */

    @Override
    long count(
            EntId entId,
            MetaIdSpreadsheet spreadsheetId,
            String refRowIdFieldPath,
            String refRowId);

    @Override
    Map<RowId, FormValueRaw> getAll(
            EntId entId,
            MetaIdSpreadsheet spreadsheetId);

    @Override
    FormValueRaw get(
            EntId entId,
            MetaIdSpreadsheet spreadsheetId,
            RowId rowId);

    @Override
    Map<RowId, FormValueRaw> get(
            EntId entId,
            MetaIdSpreadsheet spreadsheetId,
            String refRowIdFieldPath,
            String refRowId);

    @Override
    Map<RowId, FormValueRaw> get(
            EntId entId,
            MetaIdSpreadsheet spreadsheetId,
            String query);

    @Override
    Map<RowId, FormValueRaw> get(
            EntId entId,
            MetaIdSpreadsheet spreadsheetId,
            Date startDate,
            Date endDate);

    /* Read end */
}
