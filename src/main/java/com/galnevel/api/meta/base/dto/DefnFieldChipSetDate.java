package com.galnevel.api.meta.base.dto;

/**
 * Definition of a chipSetDate component, read from the server's form JSON.
 */
public class DefnFieldChipSetDate extends DefnFieldEditable {
}
