package com.galnevel.api.meta.base.dto;

/**
 * Base of the studio composites.
 */
public class StudioComposite extends StudioBase {
}
