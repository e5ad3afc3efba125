package com.galnevel.api.meta.base.dto;

/**
 * Definition of an image component, read from the server's form JSON.
 */
public class DefnFieldImage extends DefnFieldEditable {
}
