/*
 * One translation target, given as an optional search path and an optional neat path.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

public class TranslatePath {
    public @Nullable String searchPath;
    public @Nullable NeatPath neatPath;
}
