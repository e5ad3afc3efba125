/*
 * Applies a caller snapshot and brings ent subscriptions, agent entries, guaranteed entries and
 * drive state in line with the ent ids that changed. wsocCallerGet sends the held caller version
 * and boots on a new caller signal. boot runs removals and scrubbing while the RPC booting flag is
 * set, then subscribes and inserts after clearing it.
 */
package com.galnevel.srvc.app.boot;

import com.galnevel.api.core.base.msg.MsgVersion;
import com.galnevel.api.core.user.WsocUser;
import com.galnevel.api.core.user.sig.SigCaller;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.Protocol;
import com.galnevel.srvc.ISrvc;
import com.galnevel.srvc.Srvc;
import com.galnevel.srvc.app.caller.CallerEntDelta;

import java.util.Map;
import java.util.stream.Stream;

public class SrvcBoot extends ISrvc {

    public void wsocCallerGet() {
        String callerVersion = Srvc.app.caller.getCaller().callerVersion;

        MsgVersion msg = new MsgVersion();
        msg.version = callerVersion;

        // A null signal that is a not-changed signal means the held version is current; any other
        // null signal signs out.
        WsocUser.callerGet(msg, envSig -> {
            SigCaller sig = envSig.sig;
            if (sig != null) {
                boot(sig, false);
            } else {
                if (Protocol.isNotChangedSignal(envSig)) {
                    return;
                }

                Srvc.srvc.signOut();
                LOG.error("!! Could not initialize caller");
            }
        });
    }

    public void boot(SigCaller sigCaller, boolean firstBoot) {
        LOG.debug("## Booting, firstBoot = %s".formatted(firstBoot));

        // Read before setCaller replaces the state; it is the only source for the user ids of
        // removed user ents.
        Map<Types.EntId, Types.EntUserId> oldEntUserIdMap = Srvc.app.caller.getCaller().entIdUserMap;

        CallerEntDelta delta = Srvc.app.caller.setCaller(sigCaller);
        // Null means the version did not change, so nothing is torn down or subscribed.
        if (delta == null) {
            return;
        }

        // The booting flag covers only the teardown and scrub steps below, not the subscribe and
        // insert steps.
        Srvc.rpc.setBooting(true);

        for (Types.EntId id : delta.entIdDelta.removes) {
            Srvc.app.pubSub.agentEnt(id, false);
        }

        for (Types.EntId entId : delta.entIdDelta.removes) {
            Srvc.app.agentEnt.removeAgentEnt(entId);
        }

        for (Types.EntId remove : delta.entIdAdminDelta.removes) {
            Srvc.app.guaranteed.remove(remove, remove.getId());
        }

        for (Types.EntId remove : delta.entIdUserDelta.removes) {
            Types.EntUserId entUserId = oldEntUserIdMap.get(remove);
            Srvc.app.guaranteed.remove(remove, entUserId.getId());

            Srvc.app.drive.remove(remove);
        }

        // Keyed on the raw signal map, so spreadsheet state is kept only for ents the new caller
        // has a user entry for.
        Srvc.app.drive.scrubSpreadsheetState(sigCaller.entUserIdMap.keySet());

        // Updates hold the unchanged ids, so private dirs are scrubbed against every ent still
        // held after this boot.
        Srvc.app.agentEnt.scrubPrivateDir(Stream.concat(delta.entIdDelta.updates.stream(), delta.entIdDelta.inserts.stream()));

        Srvc.rpc.setBooting(false);

        LOG.debug("## " + delta);

        Srvc.app.pubSub.caller();

        for (Types.EntId entId : delta.entIdDelta.inserts) {
            Srvc.app.pubSub.agentEnt(entId, true);
        }

        for (Types.EntId insert : delta.entIdAdminDelta.inserts) {
            Srvc.app.guaranteed.insert(insert, insert.getId());
        }

        // Read after setCaller so new user ents resolve to their new user ids.
        Map<Types.EntId, Types.EntUserId> newEntUserIdMap = Srvc.app.caller.getCaller().entIdUserMap;
        for (Types.EntId insert : delta.entIdUserDelta.inserts) {
            Types.EntUserId entUserId = newEntUserIdMap.get(insert);
            Srvc.app.guaranteed.insert(insert, entUserId.getId());
        }
    }

}
