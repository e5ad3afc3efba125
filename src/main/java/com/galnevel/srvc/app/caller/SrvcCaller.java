/*
 * Holds the current caller snapshot and swaps it out on version change. setCaller returns the ent
 * delta between the old and new snapshots, and doSignOut resets to the empty state.
 */
package com.galnevel.srvc.app.caller;

import com.galnevel.api.core.user.sig.SigCaller;
import com.galnevel.srvc.ISrvc;

import java.util.Objects;

public class SrvcCaller extends ISrvc {

    private CallerState caller = new CallerState();

    public synchronized CallerState getCaller() {
        return caller;
    }

    public synchronized CallerEntDelta setCaller(SigCaller newCaller) {
        // An equal version, both null included, returns null, and boot then skips all work.
        if (Objects.equals(caller.callerVersion, newCaller.version)) {
            return null;
        }

        CallerState olderCaller = caller;
        caller = new CallerState(newCaller);

        return new CallerEntDelta(olderCaller.entIdUserMap, olderCaller.entIdAdminMap, caller.entIdUserMap, caller.entIdAdminMap);
    }

    @Override
    protected void doSignOut() {
        super.doSignOut();

        caller = new CallerState();
    }
}
