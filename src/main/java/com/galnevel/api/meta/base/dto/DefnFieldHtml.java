package com.galnevel.api.meta.base.dto;

/**
 * Definition of a html component, read from the server's form JSON.
 */
public class DefnFieldHtml extends DefnFieldEditable {
}
