package com.galnevel.api.meta.base.dto;

/**
 * A date-time built in the studio.
 */
public class StudioBuildDateTime extends StudioBase {
}
