package com.galnevel.api.meta.base.dto;

/**
 * Definition of an email component, read from the server's form JSON.
 */
public class DefnFieldEmail extends DefnFieldEditable {
}
