package com.galnevel.api.meta.base.dto;

/**
 * Definition of a showCode component, read from the server's form JSON.
 */
public class DefnFieldShowCode extends DefnFieldEditable {
}
