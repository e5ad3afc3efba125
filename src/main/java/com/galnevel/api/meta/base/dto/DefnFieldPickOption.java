package com.galnevel.api.meta.base.dto;

/**
 * Definition of a pickOption component, read from the server's form JSON.
 */
public class DefnFieldPickOption extends DefnFieldEditable {
}
