/*
 * Moves one queue's guaranteed plugin requests through four steps: download into storage, mark
 * read on the server, run the plugin, then acknowledge the result. Each step is a synchronized
 * method that takes the first matching entry from the shared storage table, sets it to that step's
 * in-progress state, and makes an asynchronous call. The callback for that call moves the entry on
 * and queues the follow-up steps on ThreadPlus. A step handles one entry at a time: a fresh
 * in-progress entry blocks it and reschedules it after the stale timeout. Construction first
 * resets in-progress entries left in storage.
 */
package com.galnevel.srvc.app.guaranteed;

import com.galnevel.api.ent.agent.WsocAgent;
import com.galnevel.api.ent.agent.msg.MsgGuaranteedRequestQueueId;
import com.galnevel.api.ent.agent.msg.MsgGuaranteedRequestQueueIdOffset;
import com.galnevel.api.ent.agent.msg.MsgPluginApiResponseAccept;
import com.galnevel.api.ent.agent.sig.SigGuaranteedRequestListGet;
import com.galnevel.api.ent.base.Types;
import com.galnevel.api.ent.base.dto.DtoGuaranteedRequest;
import com.galnevel.api.ent.base.dto.DtoGuaranteedRequestPluginApi;
import com.galnevel.api.ent.base.dto.DtoPluginApiRequestPayload;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.Protocol;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.api.nucleus.base.dto.EnvSignal;
import com.galnevel.api.nucleus.base.sig.SigDone;
import com.galnevel.plugin.request.IPluginApiRequestCallback;
import com.galnevel.srvc.Srvc;
import com.galnevel.util.AppLog;
import com.galnevel.util.plus.ThreadPlus;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class GuaranteedRequestQueue {
    private static final AppLog LOG = new AppLog(GuaranteedRequestQueue.class);

    /**
     * A page that returns exactly this many requests triggers a fetch of the next page; a shorter
     * page ends paging.
     */
    private static final int DOWNLOAD_PAGE_SIZE = 10;

    private final String queueId;
    private final IGuaranteedRequestQueueTable storage;
    /**
     * Offsets found in markReadInProgress at construction; a mark-read error for one of these
     * still moves it to ready. Starts as the immutable empty set and is replaced by a
     * LinkedHashSet on the first add.
     */
    private Set<Long> staleMarkReadInProgressOffsets = Set.of();

    public GuaranteedRequestQueue(String queueId, IGuaranteedRequestQueueTable storage) {
        this.queueId = queueId;
        this.storage = storage;
        // Runs before any step so that entries left in progress go back to the state their step
        // starts from.
        resetStaleRequests();
    }

    /**
     * Maps markReadInProgress to init (also recording the offset), executionInProgress to ready
     * and ackInProgress to executed; only pluginRequest entries are read.
     */
    private synchronized void resetStaleRequests() {
        Map<Long, CtoGuaranteedRequest> stateRequestMap = storage.getAll(queueId, Types.EnumGuaranteedRequestType.pluginRequest, Set.of(
                EnumGuaranteedRequestState.markReadInProgress,
                EnumGuaranteedRequestState.executionInProgress,
                EnumGuaranteedRequestState.ackInProgress
        ));
        for (Map.Entry<Long, CtoGuaranteedRequest> staleReqEntry : stateRequestMap.entrySet()) {
            Long offset = staleReqEntry.getKey();
            CtoGuaranteedRequest request = staleReqEntry.getValue();
            if (request.getState().equals(EnumGuaranteedRequestState.markReadInProgress)) {
                if (staleMarkReadInProgressOffsets.isEmpty()) {
                    staleMarkReadInProgressOffsets = new LinkedHashSet<>();
                }
                staleMarkReadInProgressOffsets.add(offset);
                storage.updateState(queueId, offset, EnumGuaranteedRequestState.init);
            } else if (request.getState().equals(EnumGuaranteedRequestState.executionInProgress)) {
                storage.updateState(queueId, offset, EnumGuaranteedRequestState.ready);
            } else if (request.getState().equals(EnumGuaranteedRequestState.ackInProgress)) {
                storage.updateState(queueId, offset, EnumGuaranteedRequestState.executed);
            }
        }
    }

    /**
     * A null start offset asks the server for the first page.
     */
    synchronized void downloadRequests() {
        downloadRequests(null);
    }

    private synchronized void downloadRequests(Long startOffset) {
        MsgGuaranteedRequestQueueId msg = new MsgGuaranteedRequestQueueId();
        msg.queueId = queueId;
        msg.pageSize = (long) DOWNLOAD_PAGE_SIZE;
        msg.startOffset = startOffset;
        // The reply arrives asynchronously in handleDownloadRequestResponse.
        WsocAgent.guaranteedRequestListGet(msg, this::handleDownloadRequestResponse);
    }

    /**
     * On error only logs. Otherwise it stores each request under its server offset; with the
     * in-memory table an offset already present keeps its existing record and state.
     */
    private synchronized void handleDownloadRequestResponse(EnvSignal<SigGuaranteedRequestListGet> envSig) {
        var sig = envSig.sig;
        if (envSig.error != null) {
            String errorMessage = Protocol.getErrorMessage(envSig.error);
            if (errorMessage != null) {
                LOG.error(errorMessage);
            }
        } else if (sig != null) {
            for (var guaranteedRequest : sig.list) {
                String queueId = this.queueId;
                Long offset = guaranteedRequest.offset;
                DtoGuaranteedRequest payload = guaranteedRequest.payload;
                // Only pluginRequest payloads are stored; other types are skipped.
                switch (payload.type) {
                    case pluginRequest -> {
                        var pluginRequestPayload = (DtoGuaranteedRequestPluginApi) payload;
                        var pluginRequest = pluginRequestPayload.pluginApiRequest;
                        storage.insert(queueId, offset, pluginRequest.callerTriplet.entId, payload.type, payload);
                    }
                }
            }
            // Mark-read is started only when this page brought entries.
            if (sig.list.length != 0) {
                ThreadPlus.execute(this::markRequestAsRead);
            }
            // For example, 10 entries fetch again from pageBottomOffset, while 7 entries stop
            // paging.
            if (sig.list.length == DOWNLOAD_PAGE_SIZE) {
                ThreadPlus.execute(() -> downloadRequests(sig.pageBottomOffset));
            }
        }
    }

    /**
     * Takes the first init entry, or a stale markReadInProgress one, and sets it to
     * markReadInProgress before sending so the next pass does not take it again.
     */
    synchronized void markRequestAsRead() {
        Map.Entry<Long, CtoGuaranteedRequest> entry = getFirstEntryForProcess(EnumGuaranteedRequestState.init, EnumGuaranteedRequestState.markReadInProgress, this::markRequestAsRead);
        if (entry != null) {
            long offset = entry.getKey();
            storage.updateState(queueId, offset, EnumGuaranteedRequestState.markReadInProgress);
            MsgGuaranteedRequestQueueIdOffset msg = new MsgGuaranteedRequestQueueIdOffset();
            msg.queueId = queueId;
            msg.offset = entry.getKey();
            WsocAgent.guaranteedRequestMarkRead(msg, envSig -> handleMarkReadResponse(envSig, msg));
        }
    }

    /**
     * Success sets the entry to ready. An error moves offsets recorded at construction to ready
     * and leaves the rest in markReadInProgress. Either way both the next mark-read and plugin
     * execution are queued, so marking goes on one entry per reply.
     */
    private synchronized void handleMarkReadResponse(EnvSignal<SigDone> envSig, MsgGuaranteedRequestQueueIdOffset msg) {
        if (envSig.error != null) {
            String errorMessage = Protocol.getErrorMessage(envSig.error);
            if (errorMessage != null) {
                LOG.error(errorMessage);
            }
            if (staleMarkReadInProgressOffsets.contains(msg.offset)) {
                storage.updateState(queueId, msg.offset, EnumGuaranteedRequestState.ready);
            } else {
                // Other errors keep the request in markReadInProgress so it is retried once it turns stale.
                storage.updateState(queueId, msg.offset, EnumGuaranteedRequestState.markReadInProgress);
            }
        } else {
            storage.updateState(msg.queueId, msg.offset, EnumGuaranteedRequestState.ready);
        }
        ThreadPlus.execute(this::markRequestAsRead);
        ThreadPlus.execute(this::executePlugin);
    }

    /**
     * Takes the first ready entry, or a stale executionInProgress one, and hands its plugin
     * request to the agent. The state changes only in the callbacks: onStart sets
     * executionInProgress and onComplete stores the result as executed.
     */
    synchronized void executePlugin() {
        Map.Entry<Long, CtoGuaranteedRequest> entry = getFirstEntryForProcess(EnumGuaranteedRequestState.ready, EnumGuaranteedRequestState.executionInProgress, this::executePlugin);
        if (entry != null) {
            CtoGuaranteedRequest value = entry.getValue();
            var payload = (DtoGuaranteedRequestPluginApi) value.getRequest();
            Srvc.app.agentEnt.handleGuaranteedPluginApiRequest(payload.pluginApiRequest, new IPluginApiRequestCallback() {
                @Override
                public void onStart(DtoPluginApiRequestPayload pluginRequest) {
                    // Locks the queue because the callback may run on another thread while other
                    // steps are changing the same storage.
                    synchronized (GuaranteedRequestQueue.this) {
                        long offset = entry.getKey();
                        storage.updateState(queueId, offset, EnumGuaranteedRequestState.executionInProgress);
                    }
                }

                @Override
                public void onComplete(DtoPluginApiRequestPayload pluginRequest, FormValueRaw pluginResponseValue, EnvError pluginResponseError) {
                    synchronized (GuaranteedRequestQueue.this) {
                        long offset = entry.getKey();
                        // The value and error saved here are what sendAcknowledgementToServer
                        // sends back.
                        storage.updateStateExecuted(queueId, offset, pluginResponseValue, pluginResponseError);
                        // Goes on with the next ready entry and starts acknowledging the entry
                        // that just finished.
                        ThreadPlus.execute(GuaranteedRequestQueue.this::executePlugin);
                        ThreadPlus.execute(GuaranteedRequestQueue.this::sendAcknowledgementToServer);
                    }
                }
            });
        }
    }

    /**
     * Takes the first executed entry, or a stale ackInProgress one, and sets it to ackInProgress.
     * It then sends the stored form value and plugin error to the request's responseActorPath
     * under its requestId.
     */
    synchronized void sendAcknowledgementToServer() {
        Map.Entry<Long, CtoGuaranteedRequest> entry = getFirstEntryForProcess(EnumGuaranteedRequestState.executed, EnumGuaranteedRequestState.ackInProgress, this::sendAcknowledgementToServer);
        if (entry != null) {
            long offset = entry.getKey();
            CtoGuaranteedRequest value = entry.getValue();
            storage.updateState(queueId, offset, EnumGuaranteedRequestState.ackInProgress);
            var pluginRequest = ((DtoGuaranteedRequestPluginApi) value.getRequest()).pluginApiRequest;
            com.galnevel.api.meta.base.Types.RequestId requestId = pluginRequest.requestId;
            MsgPluginApiResponseAccept msg = new MsgPluginApiResponseAccept();
            msg.responseActorPath = pluginRequest.responseActorPath;
            msg.requestId = requestId;
            msg.responseFormValue = value.getFormValue();
            msg.pluginError = value.getError();
            WsocAgent.pluginApiResponseAccept(msg, envSig -> handleAcknowledgementResponse(envSig, offset));
        }
    }

    /**
     * Only a successful acknowledgement removes the entry. After an error the entry stays in
     * ackInProgress and is sent again once it turns stale. The next acknowledgement is queued in
     * both cases.
     */
    private synchronized void handleAcknowledgementResponse(EnvSignal<SigDone> envSig, long offset) {
        if (envSig.error != null) {
            LOG.info(Protocol.getErrorMessage(envSig.error));
        } else {
            storage.remove(queueId, offset);
        }
        ThreadPlus.execute(this::sendAcknowledgementToServer);
    }

    /**
     * Checks only the first entry in targetState. If it is stale it is returned so the step can
     * retry it. If it is fresh the method returns null and schedules rerunFunction after
     * STALE_TIMEOUT_IN_SECONDS. If no entry is in targetState, it returns the first one in
     * currState, or null. Example: executePlugin with an executionInProgress entry updated 10 s
     * ago gets null and runs again in 60 s. It is not synchronized itself, but every caller holds
     * the queue's lock.
     */
    private Map.Entry<Long, CtoGuaranteedRequest> getFirstEntryForProcess(EnumGuaranteedRequestState currState,
                                                                          EnumGuaranteedRequestState targetState,
                                                                          Runnable rerunFunction) {
        Map.Entry<Long, CtoGuaranteedRequest> inProgressEntry = storage.getFirstEntry(queueId, Types.EnumGuaranteedRequestType.pluginRequest, targetState);
        if (inProgressEntry != null) {
            if (inProgressEntry.getValue().isStaleRequest()) {
                return inProgressEntry;
            } else {
                LOG.debug("Non stale request found, will retry in %s seconds for queue = %s", CtoGuaranteedRequest.STALE_TIMEOUT_IN_SECONDS, queueId);
                ThreadPlus.schedule(rerunFunction, CtoGuaranteedRequest.STALE_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS); // retry later
                return null;
            }
        } else {
            return storage.getFirstEntry(queueId, Types.EnumGuaranteedRequestType.pluginRequest, currState);
        }
    }
}
