package com.galnevel.api.meta.base.dto;

/**
 * Definition of a mobileNumber component, read from the server's form JSON.
 */
public class DefnFieldMobileNumber extends DefnFieldEditable {
}
