/*
 * Keeps one GuaranteedRequestQueue per queue id, all of them sharing one request table. notify
 * runs every step of the named queue.
 */
package com.galnevel.srvc.app.guaranteed;

import com.galnevel.util.AppLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GuaranteedRequestQueueMap {
    private static final AppLog LOG = new AppLog(GuaranteedRequestQueueMap.class);

    private final Map<String, GuaranteedRequestQueue> map = new ConcurrentHashMap<>();
    private final IGuaranteedRequestQueueTable table;

    GuaranteedRequestQueueMap(IGuaranteedRequestQueueTable table) {
        this.table = table;
    }

    void add(String queueId) {
        // computeIfAbsent builds each queue once, so its stale-state reset runs only when the
        // queue is first added.
        map.computeIfAbsent(queueId, s -> new GuaranteedRequestQueue(queueId, table));
    }

    void remove(String queueId) {
        map.remove(queueId);
    }

    void notify(String queueId) {
        GuaranteedRequestQueue queue = map.get(queueId);
        if (queue == null) {
            LOG.error("No queue found for queueId = %s", queueId);
            return;
        }
        // Each call only starts its step; later progress comes from the callbacks and ThreadPlus
        // tasks.
        queue.downloadRequests();
        queue.markRequestAsRead();
        queue.executePlugin();
        queue.sendAcknowledgementToServer();
    }
}
