/*
 * Bool field value: a Boolean that may be null, so unset stays distinct from false, plus capture
 * location, time and user.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

import java.util.Date;

/**
 * Value stored for a bool field.
 */
public class FieldValueSwitch {
    @Nullable
    public FieldValueLocation captureLocation;
    @Nullable
    public Date captureTime;
    @Nullable
    public FieldValueEntUserId captureUser;
    @Nullable
    public Boolean value;
}
