package com.galnevel.api.meta.base.dto;

/**
 * Value stored for a studioMapOfVisibilityAction field.
 */
public class DefnVisibilityActionMap {
}
