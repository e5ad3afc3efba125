/*
 * Supplies form rows keyed by RowId, either every row or those between two dates.
 */
package com.galnevel.extn.dataexchange;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;

import java.util.Date;
import java.util.Map;

public interface IDataProvider {

    Map<Types.RowId, FormValueRaw> getAll();

    Map<Types.RowId, FormValueRaw> get(Date fromTime, Date toTime);
}
