/*
 * Request to update variables, mapping each variable id to its value as an untyped object.
 */
package com.galnevel.api.ent.entDrawer.msg;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.msg.Msg;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MsgEntVariableUpdate extends Msg {
    @Nullable
    public Map<Types.MetaIdVar, Object> variableObjectMap;
}
