package com.galnevel.api.meta.base.dto;

/**
 * Holds an arg binder.
 */
public class StudioBuildArgBinderHolder extends StudioBase {
}
