package com.galnevel.api.meta.base.dto;

/**
 * Base of the deeplinks.
 */
public class StudioEntDeeplink extends StudioBase {
}
