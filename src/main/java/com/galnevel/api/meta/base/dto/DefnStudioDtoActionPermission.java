package com.galnevel.api.meta.base.dto;

/**
 * Permission settings of one action.
 */
public class DefnStudioDtoActionPermission {
}
