/*
 * Groups the three plugin resource kinds, development, jar and RPC, each of which may be null on
 * its own.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class StudioEntPluginResourceMap extends StudioBase {
    public @Nullable StudioEntPluginDev dev;
    public @Nullable StudioEntPluginJar jar;
    public @Nullable StudioEntPluginRpc rpc;
}
