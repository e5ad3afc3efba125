package com.galnevel.api.meta.base.dto;

/**
 * Definition of a logCounter component, read from the server's form JSON.
 */
public class DefnFieldLogCounter extends DefnFieldEditable {
}
