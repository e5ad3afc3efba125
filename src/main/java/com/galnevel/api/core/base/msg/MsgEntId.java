/*
 * Request with an entity id plus the optional version inherited from MsgVersion.
 */
package com.galnevel.api.core.base.msg;

import com.galnevel.api.meta.base.Types;

public class MsgEntId extends MsgVersion {
    public Types.EntId entId;
}
