/*
 * Keeps one GuaranteedRequestQueueMap per entity, all built on the local database's request table.
 * It routes queue notifications to them. insert must have registered an entity and queue before a
 * notification for them has any effect; otherwise the notification is only logged.
 */
package com.galnevel.srvc.app.guaranteed;

import com.galnevel.api.core.session.sig.SigTopic;
import com.galnevel.api.meta.base.Types;
import com.galnevel.srvc.ISrvc;
import com.galnevel.srvc.Srvc;
import com.galnevel.srvc.app.caller.CallerState;
import com.galnevel.util.AppLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SrvcGuaranteed extends ISrvc {
    private static final AppLog LOG = new AppLog(SrvcGuaranteed.class);

    /**
     * Keyed by entity id; each value holds that entity's queues keyed by queue id.
     */
    private final Map<Types.EntId, GuaranteedRequestQueueMap> requestQueueMap = new ConcurrentHashMap<>();

    @Override
    protected void doInit() {
        super.doInit();
    }

    private static IGuaranteedRequestQueueTable getRequestTable() {
        return Srvc.local.db.getRequestTable();
    }

    /**
     * The topic's artifactId is cast to EntId, and its aboutId supplies the queue id.
     */
    public void handleGuaranteedRequest(SigTopic sigTopicAgentRequest) {
        Types.EntId entId = (Types.EntId) sigTopicAgentRequest.artifactId;
        String queueId = sigTopicAgentRequest.aboutId.getId();
        GuaranteedRequestQueueMap guaranteedRequestQueueMap = requestQueueMap.get(entId);
        if (guaranteedRequestQueueMap == null) {
            LOG.error("No queue found for entId = %s", entId);
            return;
        }
        guaranteedRequestQueueMap.notify(queueId);
    }

    public void insert(Types.EntId entId, String queueId) {
        // Builds the entity's queue map on first use, then adds the queue; an existing queue is
        // left as it is.
        requestQueueMap.computeIfAbsent(entId, id -> new GuaranteedRequestQueueMap(getRequestTable())).add(queueId);
    }

    /**
     * Notifies the queue named by the entity id when the caller is an admin of the entity, and the
     * queue named by the caller's user id when they are a user of it. Both run when both maps have
     * an entry.
     */
    public void notify(Types.EntId entId) {
        GuaranteedRequestQueueMap guaranteedRequestQueueMap = requestQueueMap.get(entId);
        if (guaranteedRequestQueueMap == null) {
            LOG.error("No queue found for entId = %s", entId);
            return;
        }
        CallerState caller = Srvc.app.caller.getCaller();
        Types.AdminId adminId = caller.entIdAdminMap.get(entId);
        if (adminId != null) {
            guaranteedRequestQueueMap.notify(entId.getId());
        }
        Types.EntUserId entUserId = caller.entIdUserMap.get(entId);
        if (entUserId != null) {
            guaranteedRequestQueueMap.notify(entUserId.getId());
        }
    }

    public void remove(Types.EntId entId, String queueId) {
        // Removes the queue from the entity's map; other queues of that entity stay in the
        // map.
        GuaranteedRequestQueueMap removedQueueMap = requestQueueMap.get(entId);
        if (removedQueueMap != null) {
            removedQueueMap.remove(queueId);
        }
    }
}
