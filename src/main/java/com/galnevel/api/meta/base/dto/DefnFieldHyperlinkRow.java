package com.galnevel.api.meta.base.dto;

/**
 * Definition of a hyperlinkRow component, read from the server's form JSON.
 */
public class DefnFieldHyperlinkRow extends DefnFieldEditable {
}
