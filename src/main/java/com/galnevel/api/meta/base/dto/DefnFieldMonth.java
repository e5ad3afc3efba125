package com.galnevel.api.meta.base.dto;

/**
 * Definition of a month component, read from the server's form JSON.
 */
public class DefnFieldMonth extends DefnFieldEditable {
}
