/*
 * Storage for guaranteed requests, keyed by queue id and server offset within that queue.
 * GuaranteedRequestQueue finds work through getFirstEntry and getAll. It records each step's
 * progress through updateState, stores plugin results through updateStateExecuted, and deletes
 * acknowledged requests with remove.
 */
package com.galnevel.srvc.app.guaranteed;

import com.galnevel.api.ent.base.dto.DtoGuaranteedRequest;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.dto.EnvError;

import java.util.Map;
import java.util.Set;

public interface IGuaranteedRequestQueueTable {
    void insert(String queueId,
                Long offset,
                Types.EntId entId,
                com.galnevel.api.ent.base.Types.EnumGuaranteedRequestType payloadType,
                DtoGuaranteedRequest payload);

    /**
     * Returns the first entry of the given type and state, or null if there is none.
     */
    Map.Entry<Long, CtoGuaranteedRequest> getFirstEntry(String queueId,
                                                        com.galnevel.api.ent.base.Types.EnumGuaranteedRequestType type,
                                                        EnumGuaranteedRequestState state);

    void remove(String queueId, long offset);

    void updateState(String queueId, long offset, EnumGuaranteedRequestState state);

    /**
     * Sets executed together with the plugin's value and error; the in-memory table refuses
     * executed through updateState.
     */
    void updateStateExecuted(String queueId, long offset, FormValueRaw formValueRaw, EnvError pluginResponseError);

    Map<Long, CtoGuaranteedRequest> getAll(String queueId);

    Map<Long, CtoGuaranteedRequest> getAll(String queueId,
                                           com.galnevel.api.ent.base.Types.EnumGuaranteedRequestType type,
                                           Set<EnumGuaranteedRequestState> stateSet);
}
