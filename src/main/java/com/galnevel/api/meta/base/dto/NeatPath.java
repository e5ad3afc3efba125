package com.galnevel.api.meta.base.dto;

/**
 * A readable path of a translation.
 */
public class NeatPath {
}
