package com.galnevel.api.meta.base.dto;

/**
 * Definition of a logNumber component, read from the server's form JSON.
 */
public class DefnFieldLogNumber extends DefnFieldEditable {
}
