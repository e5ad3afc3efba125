package com.galnevel.api.meta.base.dto;

/**
 * Definition of a document component, read from the server's form JSON.
 */
public class DefnFieldDocument extends DefnFieldEditable {
}
