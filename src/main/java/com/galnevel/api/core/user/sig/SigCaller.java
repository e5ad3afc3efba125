package com.galnevel.api.core.user.sig;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.sig.SigVersion;

import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The signed-in user with the enterprises they belong to, as a member and as an admin.
 */
public class SigCaller extends SigVersion {
    public Types.UserId userId;
    public String userIdHash;
    public String handle;
    public String firstName;
    @Nullable
    public String lastName;
    @Nullable
    public String about;
    @Nullable
    public Types.MediaIdAvatar mediaIdAvatar;
    public Date creationTime;
    public Date lastUpdate;
    /**
     * Keyed by enterprise; an enterprise missing from a map has no member or admin id for this
     * user.
     */
    public Map<Types.EntId, Types.EntUserId> entUserIdMap;
    public Map<Types.EntId, Types.AdminId> entAdminIdMap;
}
