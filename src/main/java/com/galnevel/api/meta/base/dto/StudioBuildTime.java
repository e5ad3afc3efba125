package com.galnevel.api.meta.base.dto;

/**
 * A time built in the studio.
 */
public class StudioBuildTime extends StudioBase {
}
