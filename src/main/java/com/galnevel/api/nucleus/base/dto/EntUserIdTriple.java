package com.galnevel.api.nucleus.base.dto;

import com.galnevel.api.meta.base.Types;

/**
 * The three ids of a user acting in an enterprise: the enterprise, the user's member id there and
 * the user.
 */
public class EntUserIdTriple {
    public Types.EntId entId;
    public Types.EntUserId entUserId;
    public Types.UserId userId;
}
