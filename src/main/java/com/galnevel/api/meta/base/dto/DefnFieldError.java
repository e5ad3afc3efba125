package com.galnevel.api.meta.base.dto;

/**
 * Definition of an error component, read from the server's form JSON.
 */
public class DefnFieldError extends DefnFieldEditable {
}
