/*
 * Jar plugin resource holding the same two nullable fields as the development resource, plus a
 * nullable uploaded jar map.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntPluginJar extends StudioBase {
    public @Nullable String packageNameVar;
    public @Nullable Types.MetaIdForm pluginConfigFormId;
    public @Nullable StudioMapOfJarFile uploadJarMap;
}
