package com.galnevel.api.meta.base.dto;

/**
 * Definition of a location component, read from the server's form JSON.
 */
public class DefnFieldLocation extends DefnFieldEditable {
}
