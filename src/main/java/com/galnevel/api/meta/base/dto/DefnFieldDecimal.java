package com.galnevel.api.meta.base.dto;

/**
 * Definition of a decimal component, read from the server's form JSON.
 */
public class DefnFieldDecimal extends DefnFieldEditable {
}
