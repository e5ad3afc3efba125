package com.galnevel.api.meta.base.dto;

/**
 * Definition of a lineStroke component, read from the server's form JSON.
 */
public class DefnFieldLineStroke extends DefnFieldEditable {
}
