/*
 * Compares the ent ids of two caller snapshots and builds three deltas: user ents, admin ents, and
 * all ents where the caller is either. In each delta, calculateDelta appends to updates every old
 * id not listed in removes, so updates also carries the unchanged ids.
 */
package com.galnevel.srvc.app.caller;

import com.galnevel.api.meta.base.Types;
import com.galnevel.util.delta.Delta;
import com.galnevel.util.delta.DeltaSet;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CallerEntDelta {

    public final Delta<Types.EntId> entIdDelta;
    public final Delta<Types.EntId> entIdAdminDelta;
    public final Delta<Types.EntId> entIdUserDelta;

    public CallerEntDelta(
            Map<Types.EntId, Types.EntUserId> oldEntIdUserMap,
            Map<Types.EntId, Types.AdminId> oldEntIdAdminMap,
            Map<Types.EntId, Types.EntUserId> newEntIdUserMap,
            Map<Types.EntId, Types.AdminId> newEntIdAdminMap
    ) {
        // user

        entIdUserDelta = calculateDelta(oldEntIdUserMap.keySet(), newEntIdUserMap.keySet());

        // admin

        entIdAdminDelta = calculateDelta(oldEntIdAdminMap.keySet(), newEntIdAdminMap.keySet());

        // ent combined

        Set<Types.EntId> oldEntIdSet = new HashSet<>(oldEntIdUserMap.keySet());
        // An ent that moves from user to admin stays in both combined sets, so it is counted as
        // unchanged in entIdDelta.
        oldEntIdSet.addAll(oldEntIdAdminMap.keySet());

        Set<Types.EntId> newEntIdSet = new HashSet<>(newEntIdUserMap.keySet());
        newEntIdSet.addAll(newEntIdAdminMap.keySet());

        entIdDelta = calculateDelta(oldEntIdSet, newEntIdSet);
    }

    private static Delta<Types.EntId> calculateDelta(Set<Types.EntId> oldEntIdSet, Set<Types.EntId> newEntIdSet) {
        DeltaSet<Types.EntId> newSet = new DeltaSet<>(newEntIdSet);
        Delta<Types.EntId> delta = newSet.getDelta(oldEntIdSet);

        Set<Types.EntId> unchangedEntIdSet = new LinkedHashSet<>(oldEntIdSet);
        // Example: old ids {A, B} with removes {A} leave B, which is appended to updates.
        delta.removes.forEach(unchangedEntIdSet::remove);
        delta.updates.addAll(unchangedEntIdSet);

        return delta;
    }

    @Override
    public String toString() {
        // Prints only the combined ent delta, with updates labelled as unchanged.
        return String.format(
                "CallerEntDelta, inserts = %s, removes = %s, unchanged = %s",
                entIdDelta.inserts,
                entIdDelta.removes,
                entIdDelta.updates
        );
    }

}
