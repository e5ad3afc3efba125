package com.galnevel.api.meta.base.dto;

/**
 * Definition of a chipSetDay component, read from the server's form JSON.
 */
public class DefnFieldChipSetDay extends DefnFieldEditable {
}
