package com.galnevel.api.meta.base.dto;

/**
 * Definition of a pickUser component, read from the server's form JSON.
 */
public class DefnFieldPickUser extends DefnFieldEditable {
}
