package com.galnevel.api.meta.base.dto;

/**
 * A visibility action.
 */
public class StudioVisibilityAction extends StudioBase {
}
