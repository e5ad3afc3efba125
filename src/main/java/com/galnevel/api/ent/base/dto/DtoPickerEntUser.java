package com.galnevel.api.ent.base.dto;

/**
 * A user offered by the enterprise user picker.
 */
public class DtoPickerEntUser {
}
