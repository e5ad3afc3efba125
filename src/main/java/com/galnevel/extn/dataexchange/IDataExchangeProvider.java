/*
 * Contract for a data exchange provider: lifecycle hooks, the set of modified partitions and one
 * partition's row delta, plus row upsert, error handling and removal keyed by RowId.
 */
package com.galnevel.extn.dataexchange;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;

import java.util.Map;
import java.util.Set;

public interface IDataExchangeProvider {

    String getProviderId();

    void init();

    void onStart();

    Set<String> getModifiedPartitions();

    DriveSheetDelta getModifiedPartitions(String partitionId);

    void upsert(Map<Types.RowId, FormValueRaw> rows);

    void handleError(Map<Types.RowId, FormValueRaw> rows, Map<Types.RowId, String > strMap);

    void remove(Map<Types.RowId, FormValueRaw> formValueRaws);

    void remove();

    void onComplete();
}
