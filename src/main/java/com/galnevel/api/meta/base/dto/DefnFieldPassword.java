package com.galnevel.api.meta.base.dto;

/**
 * Definition of a password component, read from the server's form JSON.
 */
public class DefnFieldPassword extends DefnFieldEditable {
}
