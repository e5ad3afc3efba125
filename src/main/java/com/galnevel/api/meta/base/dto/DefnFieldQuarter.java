package com.galnevel.api.meta.base.dto;

/**
 * Definition of a quarter component, read from the server's form JSON.
 */
public class DefnFieldQuarter extends DefnFieldEditable {
}
