package com.galnevel.api.meta.base.dto;

/**
 * Definition of a number component, read from the server's form JSON.
 */
public class DefnFieldNumber extends DefnFieldEditable {
}
