package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * An uploaded plugin jar and its md5 (lower-case hex).
 */
public class StudioDtoJarFile extends StudioBase {
    /**
     * May be null; when set, the jar's md5 in lower-case hex.
     */
    @Nullable
    public String md5;
    public Types.MediaIdJar metaId;
}
