/*
 * Voice field value: an audio media id, as in FieldValueAudio, plus capture location, time and
 * user, named like DefnFieldVoice's flags; all may be null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

import java.util.Date;

/**
 * Value stored for a voice field.
 */
public class FieldValueVoice {
    @Nullable
    public FieldValueLocation captureLocation;
    @Nullable
    public Date captureTime;
    @Nullable
    public FieldValueEntUserId captureUser;
    @Nullable
    public Types.MediaIdAudio mediaIdAudio;
}
