package com.galnevel.api.meta.base.dto;

/**
 * Definition of a chipSetTime component, read from the server's form JSON.
 */
public class DefnFieldChipSetTime extends DefnFieldEditable {
}
