package com.galnevel.api.meta.base.dto;

/**
 * An API of a studio plugin.
 */
public class StudioPluginApi extends StudioBase {
}
