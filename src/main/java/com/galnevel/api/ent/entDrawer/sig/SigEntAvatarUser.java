/*
 * Response describing a user's avatar: optional avatar id, ent id, name and optional about text,
 * with the version data SigVersion adds.
 */
package com.galnevel.api.ent.entDrawer.sig;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.sig.SigVersion;

import org.jetbrains.annotations.Nullable;

public class SigEntAvatarUser extends SigVersion {
    @Nullable
    public Types.MediaIdAvatar avatarId;

    public Types.EntId entId;

    public String name;

    @Nullable
    public String about;
}
