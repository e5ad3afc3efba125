package com.galnevel.api.meta.base.dto;

/**
 * Definition of a paragraph component, read from the server's form JSON.
 */
public class DefnFieldParagraph extends DefnFieldEditable {
}
