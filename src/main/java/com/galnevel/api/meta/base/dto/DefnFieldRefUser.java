package com.galnevel.api.meta.base.dto;

/**
 * Definition of a refUser component, read from the server's form JSON.
 */
public class DefnFieldRefUser extends DefnFieldEditable {
}
