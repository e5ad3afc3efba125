package com.galnevel.api.ent.base;

/**
 * Enums used by the ent base DTOs.
 */
public class Types {
    /** Each constant must be bound in GsonPlus.JsonAdapterDtoGuaranteedRequestPayload (GsonEnumMap.build asserts it). */
    public static enum EnumGuaranteedRequestType { pluginRequest }
}
