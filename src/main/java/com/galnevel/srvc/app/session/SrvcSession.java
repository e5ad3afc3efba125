/*
 * Reference-counts topic subscriptions so the server sees one subscribe per topic, however many
 * local subscribers share it. subscribe and unsubscribe change the map under the object lock. They
 * send the websocket message outside the lock, and only for the first subscriber in or the last
 * one out. Sends are skipped while not authorized; onWsocAuth replays every stored topic, and
 * doSignOut forgets them all.
 */
package com.galnevel.srvc.app.session;

import com.galnevel.api.core.session.WsocSession;
import com.galnevel.api.home.main.WsocMain;
import com.galnevel.api.home.main.msg.MsgTopic;
import com.galnevel.srvc.ISrvc;

import java.util.LinkedHashMap;
import java.util.Map;

public class SrvcSession extends ISrvc {

    /**
     * Keeps insertion order, so a replay after authorization resubscribes topics in the order they
     * were first added.
     */
    private final Map<DtoTopic, Subscription> subscribedTopicMap = new LinkedHashMap<>();
    /**
     * Cleared on close and on sign-out. Topics added while it is false stay in the map and are
     * sent on the next authorization.
     */
    private volatile boolean authorizedToSend = false;

    public void subscribe(SubscriberId subscriberId, DtoTopic dtoTopic, ISubscriptionHandler onSubscription) {
        subscribe(subscriberId, dtoTopic, onSubscription, null);
    }

    /**
     * Only the first subscriber's handlers are stored; later subscribers to the same topic just
     * join the set.
     */
    public void subscribe(SubscriberId subscriberId, DtoTopic dtoTopic, ISubscriptionHandler onSubscription,
                          IUnsubscriptionHandler onUnsubscription) {
        boolean wsoc = false;
        Subscription subscription;
        synchronized (this) {
            subscription = subscribedTopicMap.get(dtoTopic);
            if (subscription == null) {
                subscription = new Subscription(subscriberId, onSubscription, onUnsubscription);
                subscribedTopicMap.put(dtoTopic, subscription);
                wsoc = true;
            } else {
                subscription.subscriberSet.add(subscriberId);
            }
        }
        if (wsoc) {
            wsocSubscribe(dtoTopic, subscription);
        }
    }

    /**
     * Unknown topics and subscriber ids not in the set are ignored. Example: with A and B on T,
     * removing A leaves {B} and sends nothing; removing B empties the set, drops T and sends the
     * unsubscribe.
     */
    public void unsubscribe(SubscriberId subscriberId, DtoTopic dtoTopic) {
        boolean wsoc = false;
        Subscription subscription;
        synchronized (this) {
            subscription = subscribedTopicMap.get(dtoTopic);
            if (subscription != null) {
                subscription.subscriberSet.remove(subscriberId);
                if (subscription.subscriberSet.isEmpty()) {
                    subscribedTopicMap.remove(dtoTopic);
                    wsoc = true;
                }
            }
        }
        // When not authorized, the entry is still removed, but no message goes out and the
        // unsubscription handler never runs.
        if (wsoc) {
            wsocUnsubscribe(dtoTopic, subscription);
        }
    }

    @Override
    protected synchronized void doSignOut() {
        super.doSignOut();
        // Subscriptions do not outlive a sign-out, so the next session starts with an empty map.
        subscribedTopicMap.clear();
        authorizedToSend = false;
    }

    @Override
    protected void onWsocAuth() {
        super.onWsocAuth();
        final Map<DtoTopic, Subscription> subscribedTopicMap;
        synchronized (this) {
            authorizedToSend = true;
            // copy so the topics can be resubscribed outside the lock
            subscribedTopicMap = new LinkedHashMap<>(this.subscribedTopicMap);
        }
        // The replay runs when the session callback fires and uses the snapshot. Topics subscribed
        // after the snapshot were already sent directly, because authorizedToSend was already
        // true.
        WsocSession.sessionPut(
                envSig -> subscribedTopicMap
                        .forEach(this::wsocSubscribe)
        );
    }

    @Override
    protected synchronized void onWsocClose() {
        super.onWsocClose();
        // The map is kept so the next onWsocAuth resubscribes the same topics.
        authorizedToSend = false;
    }

    private void wsocSubscribe(DtoTopic dtoTopic, Subscription subscription) {
        if (!authorizedToSend) {
            return;
        }
        final MsgTopic msgTopic = new MsgTopic();
        msgTopic.aboutId = dtoTopic.aboutId;
        msgTopic.type = dtoTopic.type;
        WsocMain.subscribe(
                dtoTopic.artifactId,
                msgTopic,
                envSig -> {
                    // A failed subscribe keeps the topic in the map but skips the handler; the
                    // topic is sent again on the next authorization.
                    if (envSig.error == null && subscription.cbOnSubscription != null) {
                        subscription.cbOnSubscription.handle(dtoTopic);
                    }
                }
        );
    }

    private void wsocUnsubscribe(DtoTopic dtoTopic, Subscription subscription) {
        if (!authorizedToSend) {
            return;
        }
        final MsgTopic msgTopic = new MsgTopic();
        msgTopic.aboutId = dtoTopic.aboutId;
        msgTopic.type = dtoTopic.type;
        WsocMain.unsubscribe(
                dtoTopic.artifactId,
                msgTopic,
                envSig -> {
                    // Unlike subscribe, this handler runs whether or not the reply carries an
                    // error.
                    if (subscription.cbOnUnsubscription != null) {
                        subscription.cbOnUnsubscription.handle(dtoTopic);
                    }
                }
        );
    }

}
