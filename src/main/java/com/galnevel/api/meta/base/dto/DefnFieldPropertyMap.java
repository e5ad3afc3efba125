package com.galnevel.api.meta.base.dto;

/**
 * Definition of a propertyMap component, read from the server's form JSON.
 */
public class DefnFieldPropertyMap extends DefnFieldEditable {
}
