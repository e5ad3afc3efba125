package com.galnevel.api.meta.base.dto;

/**
 * Definition of a logDecimal component, read from the server's form JSON.
 */
public class DefnFieldLogDecimal extends DefnFieldEditable {
}
