/*
 * Describes one device: id, creation time and refresh token expiry are not nullable, while name,
 * current-device and online flags and last online time are.
 */
package com.galnevel.api.core.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class DtoDevice {
    public Types.DeviceId deviceId;
    @Nullable
    public String deviceName;
    public Date creationTime;
    public Date refreshTokenExpiry;
    @Nullable
    public Boolean isCurrentDevice;
    @Nullable
    public Boolean isOnline;
    @Nullable
    public Date lastOnlineTime;
}
