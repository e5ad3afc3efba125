/*
 * Signature field value: signature and handle strings, plus capture location, time and user, named
 * like DefnFieldSignature's flags; each may be null.
 */
package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

import java.util.Date;

/**
 * Value stored for a signature field.
 */
public class FieldValueSignature {
    @Nullable
    public FieldValueLocation captureLocation;
    @Nullable
    public Date captureTime;
    @Nullable
    public FieldValueEntUserId captureUser;
    @Nullable
    public String handle;
    @Nullable
    public String signature;
}
