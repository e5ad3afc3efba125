package com.galnevel.api.meta.base.dto;

/**
 * Definition of a time component, read from the server's form JSON.
 */
public class DefnFieldTime extends DefnFieldEditable {
}
