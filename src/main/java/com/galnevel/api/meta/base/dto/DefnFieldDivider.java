package com.galnevel.api.meta.base.dto;

/**
 * Definition of a divider component, read from the server's form JSON.
 */
public class DefnFieldDivider extends DefnField {
}
