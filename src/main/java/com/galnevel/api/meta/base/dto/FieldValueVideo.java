package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for a video field.
 */
public class FieldValueVideo {
    /**
     * Only the media id is stored; null when no video is held.
     */
    @Nullable
    public Types.MediaIdVideo mediaIdVideo;
}
