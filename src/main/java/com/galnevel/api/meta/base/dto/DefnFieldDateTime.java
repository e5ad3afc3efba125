package com.galnevel.api.meta.base.dto;

/**
 * Definition of a dateTime component, read from the server's form JSON.
 */
public class DefnFieldDateTime extends DefnFieldEditable {
}
