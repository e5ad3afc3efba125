package com.galnevel.api.meta.base.dto;

/**
 * Definition of a chipSetDateTime component, read from the server's form JSON.
 */
public class DefnFieldChipSetDateTime extends DefnFieldEditable {
}
