package com.galnevel.api.meta.base.dto;

/**
 * Definition of a textSize component, read from the server's form JSON.
 */
public class DefnFieldTextSize extends DefnFieldEditable {
}
