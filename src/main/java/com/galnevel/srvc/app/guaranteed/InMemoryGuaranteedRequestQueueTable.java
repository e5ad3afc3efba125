/*
 * Keeps requests in memory as one TreeMap of offsets per queue id, so every scan runs in ascending
 * offset order and getFirstEntry returns the lowest matching offset. The setters change the stored
 * CtoGuaranteedRequest objects in place, so entries returned earlier show later state changes. The
 * table takes no locks of its own.
 */
package com.galnevel.srvc.app.guaranteed;

import com.galnevel.api.ent.base.dto.DtoGuaranteedRequest;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.dto.EnvError;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class InMemoryGuaranteedRequestQueueTable implements IGuaranteedRequestQueueTable {
    private final Map<String, Map<Long, CtoGuaranteedRequest>> map = new TreeMap<>();

    @Override
    public void insert(String queueId,
                       Long offset,
                       Types.EntId entId,
                       com.galnevel.api.ent.base.Types.EnumGuaranteedRequestType payloadType,
                       DtoGuaranteedRequest payload) {
        // The per-queue map is created on first insert, and putIfAbsent keeps the existing record
        // when an offset is inserted again.
        CtoGuaranteedRequest ctoGuaranteedRequest = map.computeIfAbsent(queueId, k -> new TreeMap<>())
                .putIfAbsent(offset, new CtoGuaranteedRequest(queueId, offset, payloadType, payload));
    }

    @Override
    public Map.Entry<Long, CtoGuaranteedRequest> getFirstEntry(String queueId,
                                                                com.galnevel.api.ent.base.Types.EnumGuaranteedRequestType type,
                                                                EnumGuaranteedRequestState state) {
        Map<Long, CtoGuaranteedRequest> map = this.map.get(queueId);
        if (map != null) {
            // Linear scan in offset order; the first entry matching both type and state wins.
            for (Map.Entry<Long, CtoGuaranteedRequest> entry : map.entrySet()) {
                if (entry.getValue().getType() == type && entry.getValue().getState() == state) {
                    return entry;
                }
            }
        }
        return null;
    }

    @Override
    public void remove(String queueId, long offset) {
        Map<Long, CtoGuaranteedRequest> map = this.map.get(queueId);
        if (map != null) {
            // Removing an unknown queue or offset does nothing.
            map.remove(offset);
        }
    }

    @Override
    public void updateState(String queueId, long offset, EnumGuaranteedRequestState requestState) {
        // Executed must come with a result, so it is accepted only through updateStateExecuted.
        if (requestState == EnumGuaranteedRequestState.executed) {
            throw new IllegalArgumentException("Cannot set state to executed, use updateStateExecuted instead.");
        }
        // An unknown queue or offset is ignored without error.
        Map<Long, CtoGuaranteedRequest> map = this.map.get(queueId);
        if (map != null) {
            CtoGuaranteedRequest ctoGuaranteedRequest = map.get(offset);
            if (ctoGuaranteedRequest != null) {
                ctoGuaranteedRequest.setState(requestState);
            }
        }
    }

    @Override
    public void updateStateExecuted(String queueId, long offset, FormValueRaw formValue, EnvError error) {
        Map<Long, CtoGuaranteedRequest> map = this.map.get(queueId);
        if (map != null) {
            CtoGuaranteedRequest ctoGuaranteedRequest = map.get(offset);
            if (ctoGuaranteedRequest != null) {
                ctoGuaranteedRequest.setState(EnumGuaranteedRequestState.executed);
                ctoGuaranteedRequest.setFormValue(formValue);
                ctoGuaranteedRequest.setError(error);
            }
        }
    }

    @Override
    public Map<Long, CtoGuaranteedRequest> getAll(String queueId) {
        return null;
    }

    @Override
    public Map<Long, CtoGuaranteedRequest> getAll(String queueId, com.galnevel.api.ent.base.Types.EnumGuaranteedRequestType payloadType, Set<EnumGuaranteedRequestState> stateSet) {
        Map<Long, CtoGuaranteedRequest> map = this.map.get(queueId);
        if (map != null) {
            // A new TreeMap keeps offset order but holds the same request objects, so changing
            // their state through the table also changes these entries.
            Map<Long, CtoGuaranteedRequest> result = new TreeMap<>();
            for (Map.Entry<Long, CtoGuaranteedRequest> entry : map.entrySet()) {
                if (entry.getValue().getType() == payloadType && stateSet.contains(entry.getValue().getState())) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
            return result;
        }
        // An unknown queue gives an empty immutable map rather than null.
        return Map.of();
    }
}
