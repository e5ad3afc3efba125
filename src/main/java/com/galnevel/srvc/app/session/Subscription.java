/*
 * Entry in the session's topic map: the ids of every subscriber sharing one topic, plus the
 * handlers given by the subscriber that created the entry. SrvcSession changes the set only inside
 * its synchronized blocks, and either handler may be null.
 */
package com.galnevel.srvc.app.session;

import java.util.HashSet;
import java.util.Set;

class Subscription {

    Set<SubscriberId> subscriberSet = new HashSet<>();
    ISubscriptionHandler cbOnSubscription;
    IUnsubscriptionHandler cbOnUnsubscription;

    public Subscription(SubscriberId subscriberId, ISubscriptionHandler onSubscription,
                        IUnsubscriptionHandler onUnsubscription) {
        subscriberSet.add(subscriberId);
        cbOnSubscription = onSubscription;
        cbOnUnsubscription = onUnsubscription;
    }

}
