package com.galnevel.api.meta.base.dto;

/**
 * Definition of a language component, read from the server's form JSON.
 */
public class DefnFieldLanguage extends DefnFieldEditable {
}
