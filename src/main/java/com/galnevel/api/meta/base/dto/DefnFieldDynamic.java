package com.galnevel.api.meta.base.dto;

/**
 * Definition of a dynamic component, read from the server's form JSON.
 */
public class DefnFieldDynamic extends DefnFieldEditable {
}
