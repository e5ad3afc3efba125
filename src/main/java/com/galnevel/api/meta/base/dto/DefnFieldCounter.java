package com.galnevel.api.meta.base.dto;

/**
 * Definition of a counter component, read from the server's form JSON.
 */
public class DefnFieldCounter extends DefnFieldEditable {
}
