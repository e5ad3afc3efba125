package com.galnevel.api.meta.base.dto;

/**
 * Definition of a handle component, read from the server's form JSON.
 */
public class DefnFieldHandle extends DefnFieldEditable {
}
