package com.galnevel.api.meta.base.dto;

/**
 * A form built in the studio.
 */
public class StudioForm extends StudioBase {
}
