package com.galnevel.api.meta.base.dto;

/**
 * Definition of an identifier component, read from the server's form JSON.
 */
public class DefnFieldIdentifier extends DefnFieldEditable {
}
