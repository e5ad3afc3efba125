package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * Value stored for an audio field.
 */
public class FieldValueAudio {
    /**
     * Null when no audio is attached; voice values use the same id type.
     */
    @Nullable
    public Types.MediaIdAudio mediaIdAudio;
}
