package com.galnevel.api.meta.base.dto;

/**
 * Definition of a chipSet component, read from the server's form JSON.
 */
public class DefnFieldChipSet extends DefnFieldEditable {
}
