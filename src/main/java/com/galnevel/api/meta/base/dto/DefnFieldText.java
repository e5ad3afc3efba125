package com.galnevel.api.meta.base.dto;

/**
 * Definition of a text component, read from the server's form JSON.
 */
public class DefnFieldText extends DefnFieldEditable {
}
