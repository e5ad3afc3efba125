package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * A location: geo point and its address parts.
 */
public class FieldDtoLocation {
    @Nullable
    public String address;
    @Nullable
    public String city;
    @Nullable
    public String country;
    /**
     * Address parts are kept apart from geoPoint; any of the four may be null alone.
     */
    @Nullable
    public Types.GeoPoint geoPoint;
}
