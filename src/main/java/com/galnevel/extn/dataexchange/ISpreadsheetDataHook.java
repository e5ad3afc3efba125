/*
 * Row queries for one entity and spreadsheet, identified by EntId and MetaIdSpreadsheet: a count
 * of rows matching a field value, every row, one row by RowId, rows by field, rows by field and
 * search value, and rows between two dates.
 */
package com.galnevel.extn.dataexchange;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;

import java.util.Date;
import java.util.Map;

public interface ISpreadsheetDataHook {

    long count(Types.EntId entId, Types.MetaIdSpreadsheet metaIdSpreadsheet, String fieldId, String searchValue);

    Map<Types.RowId, FormValueRaw> getAll(Types.EntId entId, Types.MetaIdSpreadsheet metaIdSpreadsheet);

    FormValueRaw get(Types.EntId entId, Types.MetaIdSpreadsheet metaIdSpreadsheet, Types.RowId rowId);

    Map<Types.RowId, FormValueRaw> get(Types.EntId entId, Types.MetaIdSpreadsheet metaIdSpreadsheet, String fieldId);

    Map<Types.RowId, FormValueRaw> get(Types.EntId entId, Types.MetaIdSpreadsheet metaIdSpreadsheet, String fieldId, String searchValue);

    Map<Types.RowId, FormValueRaw> get(Types.EntId entId, Types.MetaIdSpreadsheet metaIdSpreadsheet, Date fromDateTime, Date toDateTime);
}
