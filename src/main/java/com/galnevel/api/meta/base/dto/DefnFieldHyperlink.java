package com.galnevel.api.meta.base.dto;

/**
 * Definition of a hyperlink component, read from the server's form JSON.
 */
public class DefnFieldHyperlink extends DefnFieldEditable {
}
