package com.galnevel.api.meta.base.dto;

/**
 * Definition of a symbol component, read from the server's form JSON.
 */
public class DefnFieldSymbol extends DefnFieldEditable {
}
