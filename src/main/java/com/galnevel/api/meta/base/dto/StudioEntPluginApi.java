/*
 * Plugin API definition: its method kind, API identifier and name, nullable input and output form
 * identifiers, and a boxed invocation guarantee flag that may be null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntPluginApi extends StudioBase {
    public Types.EnumDefnPluginApiMethod apiType;
    public @Nullable Boolean guaranteedInvocation;
    public @Nullable Types.MetaIdForm inputFormId;
    public Symbol name;
    public @Nullable Types.MetaIdForm outputFormId;
    public Types.PluginApiId pluginApiId;
}
