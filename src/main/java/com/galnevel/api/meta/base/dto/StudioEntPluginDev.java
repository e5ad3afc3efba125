/*
 * Development plugin resource with a nullable package name variable string and a nullable config
 * form identifier.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntPluginDev extends StudioBase {
    public @Nullable String packageNameVar;
    public @Nullable Types.MetaIdForm pluginConfigFormId;
}
