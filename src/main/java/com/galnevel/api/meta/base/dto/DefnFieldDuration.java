package com.galnevel.api.meta.base.dto;

/**
 * Definition of a duration component, read from the server's form JSON.
 */
public class DefnFieldDuration extends DefnFieldEditable {
}
