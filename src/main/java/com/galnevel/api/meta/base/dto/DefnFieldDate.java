package com.galnevel.api.meta.base.dto;

/**
 * Definition of a date component, read from the server's form JSON.
 */
public class DefnFieldDate extends DefnFieldEditable {
}
