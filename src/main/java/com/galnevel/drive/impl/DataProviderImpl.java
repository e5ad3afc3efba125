/*
 * Serves spreadsheet rows to the data-exchange layer by binding a fixed entity id and spreadsheet
 * id to each IDriveSheetDataTable query. Callers ask only for all rows or for a date range, and
 * results come back keyed by row id exactly as the table returns them.
 */
package com.galnevel.drive.impl;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.drive.IDriveSheetDataTable;
import com.galnevel.extn.dataexchange.IDataProvider;

import java.util.Date;
import java.util.Map;

public class DataProviderImpl implements IDataProvider {

    private final Types.EntId entId;
    private final Types.MetaIdSpreadsheet spreadsheetId;
    private final IDriveSheetDataTable driveSheetDataSqlTable;

    public DataProviderImpl(Types.EntId entId, Types.MetaIdSpreadsheet spreadsheetId, IDriveSheetDataTable driveSheetDataSqlTable) {
        this.entId = entId;
        this.spreadsheetId = spreadsheetId;
        this.driveSheetDataSqlTable = driveSheetDataSqlTable;
    }

    @Override
    public Map<Types.RowId, FormValueRaw> getAll() {
        return driveSheetDataSqlTable.getAll(entId, spreadsheetId);
    }

    @Override
    public Map<Types.RowId, FormValueRaw> get(Date startDate, Date endDate) {
        return driveSheetDataSqlTable.get(entId, spreadsheetId, startDate, endDate);
    }
}
