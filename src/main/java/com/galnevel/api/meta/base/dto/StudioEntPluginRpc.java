/*
 * RPC plugin resource carrying only a nullable config form identifier.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntPluginRpc extends StudioBase {
    public @Nullable Types.MetaIdForm pluginConfigFormId;
}
