/*
 * Request with an entity-user id; it extends Msg directly, so it has no version.
 */
package com.galnevel.api.core.base.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

public class MsgEntUserIdNoVersion extends Msg {
    public Types.EntUserId entUserId;
}
