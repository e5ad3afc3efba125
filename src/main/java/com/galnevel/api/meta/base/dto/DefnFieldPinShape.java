package com.galnevel.api.meta.base.dto;

/**
 * Definition of a pinShape component, read from the server's form JSON.
 */
public class DefnFieldPinShape extends DefnFieldEditable {
}
