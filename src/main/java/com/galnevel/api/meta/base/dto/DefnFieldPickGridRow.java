package com.galnevel.api.meta.base.dto;

/**
 * Definition of a pickGridRow component, read from the server's form JSON.
 */
public class DefnFieldPickGridRow extends DefnFieldEditable {
}
