/*
 * Holds an immutable snapshot of the signed-in caller: profile fields plus maps from ent id to the
 * caller's user id and admin id. The no-argument constructor gives the empty state with a null
 * version and empty maps. The other copies a caller signal, drops the global ent from both maps
 * and wraps them read-only.
 */
package com.galnevel.srvc.app.caller;

import com.galnevel.api.core.user.sig.SigCaller;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.ApiPlus;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class CallerState {

    /**
     * Null only in the empty state; setCaller compares it with each new signal, and a null version
     * makes the grant request ask for caller data.
     */
    public final String callerVersion;

    public final Types.UserId callerUserId;

    public final String callerUserIdHash;

    public final String callerAbout;

    public final Date callerCreationTime;

    public final String callerFirstName;

    public final String callerHandle;

    public final String callerLastName;

    public final Date callerLastUpdate;

    public final Types.MediaIdAvatar callerMediaIdAvatar;

    /**
     * Never contains ApiPlus.ENT_ID_GLOBAL and cannot be modified.
     */
    public final Map<Types.EntId, Types.EntUserId> entIdUserMap;

    public final Map<Types.EntId, Types.AdminId> entIdAdminMap;

    public CallerState() {
        callerVersion = null;
        callerUserId = null;
        callerUserIdHash = null;
        callerAbout = null;
        callerCreationTime = null;
        callerFirstName = null;
        callerHandle = null;
        callerLastName = null;
        callerLastUpdate = null;
        callerMediaIdAvatar = null;

        entIdUserMap = Collections.emptyMap();
        entIdAdminMap = Collections.emptyMap();
    }

    public CallerState(SigCaller newCaller) {
        callerVersion = newCaller.version;
        callerUserId = newCaller.userId;
        callerUserIdHash = newCaller.userIdHash;
        callerAbout = newCaller.about;
        callerCreationTime = newCaller.creationTime;
        callerFirstName = newCaller.firstName;
        callerHandle = newCaller.handle;
        callerLastName = newCaller.lastName;
        callerLastUpdate = newCaller.lastUpdate;
        callerMediaIdAvatar = newCaller.mediaIdAvatar;

        Map<Types.EntId, Types.EntUserId> entIdUserMap = new LinkedHashMap<>(newCaller.entUserIdMap);
        // The global ent is left out, so it never shows up in ent deltas or boot inserts and
        // removals.
        entIdUserMap.remove(ApiPlus.ENT_ID_GLOBAL);

        // The copy keeps the signal's order, and later changes to the signal map do not affect
        // this snapshot.
        this.entIdUserMap = Collections.unmodifiableMap(entIdUserMap);

        Map<Types.EntId, Types.AdminId> entIdAdminMap = new LinkedHashMap<>(newCaller.entAdminIdMap);
        entIdAdminMap.remove(ApiPlus.ENT_ID_GLOBAL);

        this.entIdAdminMap = Collections.unmodifiableMap(entIdAdminMap);
    }

}
