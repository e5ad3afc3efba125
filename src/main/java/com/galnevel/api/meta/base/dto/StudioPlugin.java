package com.galnevel.api.meta.base.dto;

/**
 * A plugin built in the studio.
 */
public class StudioPlugin extends StudioBase {
}
